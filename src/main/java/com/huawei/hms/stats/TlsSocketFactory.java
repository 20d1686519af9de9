/*
 * Supplies one shared SSL socket factory, created on first use. Its SSLContext checks server
 * certificates through an AssetTrustManager. Every socket it creates goes through configureSocket,
 * which sets one enabled protocol (on API 16 and above) and removes every cipher suite whose name
 * contains a keyword from blockedCipherKeywords. Errors while building the context are logged
 * through SdkLogger, and the caller gets null instead of an exception.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class TlsSocketFactory extends SSLSocketFactory {
   /**
    * All string constants are slices of this one table. The eighteen keyword slices cover entries
    * 0 to 101, and the single constants follow in order to entry 539.
    */
   private static short[] encodedStrings = new short[]{2396, 2347, 2346, 2364, 6923, 6922, 6940, 6610, 6619, 6570, 4232, 4249, 4334, 2189, 2210, 2233, 2208, 2208, 997, 974, 981, 972, 972, 641, 656, 660, 4290, 4313, 4304, 4257, 1138, 1147, 1037, 2111, 2102, 2118, 11060, 11055, 11062, 11043, 11051, 11042, 2681, 2680, 2670, 2661, 1916, 1917, 1899, 1804, 1800, 4108, 4125, 4204, 7994, 7989, 7988, 7989, 2125, 2134, 2127, 2127, 4919, 4911, 4912, 4924, 4902, 4910, 4915, 4919, 4922, 4924, 4913, 4902, 4909, 4902, 4900, 4908, 4919, 4906, 4898, 4919, 4906, 4908, 4909, 4924, 4906, 4909, 4901, 4908, 4924, 4912, 4896, 4912, 4917, 7256, 7232, 7263, 7251, 7262, 7263, 7245, 231, 255, 224, 197, 130, 157, 129, 4071, 4095, 4064, 4037, 3970, 3997, 3969, 8003, 8036, 8038, 8049, 8042, 8055, 8060, 8240, 8242, 8227, 8219, 8248, 8244, 8246, 8251, 8222, 8249, 8228, 8227, 8246, 8249, 8244, 8242, 8219, 8248, 8244, 8252, 8319, 8318, 8301, 8311, 8209, 8246, 8254, 8251, 8242, 8243, 8311, 8227, 8248, 8311, 8249, 8242, 8224, 8311, 8196, 8196, 8219, 8196, 8248, 8244, 8252, 8242, 8227, 8209, 8246, 8244, 8227, 8248, 8229, 8238, 8311, 8254, 8249, 8228, 8227, 8246, 8249, 8244, 8242, 8315, 8222, 8216, 8310, 3306, 3277, 3279, 3288, 3267, 3294, 3285, 8642, 8640, 8657, 8681, 8650, 8646, 8644, 8649, 8684, 8651, 8662, 8657, 8644, 8651, 8646, 8640, 8681, 8650, 8646, 8654, 8589, 8588, 8607, 8581, 8674, 8640, 8651, 8640, 8663, 8644, 8649, 8694, 8640, 8646, 8656, 8663, 8652, 8657, 8668, 8672, 8669, 8646, 8640, 8661, 8657, 8652, 8650, 8651, 8607, 8581, 8675, 8644, 8652, 8649, 8640, 8641, 8581, 8657, 8650, 8581, 8651, 8640, 8658, 8581, 8694, 8694, 8681, 8694, 8650, 8646, 8654, 8640, 8657, 8675, 8644, 8646, 8657, 8650, 8663, 8668, 8581, 8652, 8651, 8662, 8657, 8644, 8651, 8646, 8640, 9893, 9858, 9856, 9879, 9868, 9873, 9882, 3862, 3860, 3845, 3901, 3870, 3858, 3856, 3869, 3896, 3871, 3842, 3845, 3856, 3871, 3858, 3860, 3901, 3870, 3858, 3866, 3929, 3928, 3915, 3921, 3895, 3856, 3864, 3869, 3860, 3861, 3921, 3845, 3870, 3921, 3871, 3860, 3846, 3921, 3874, 3874, 3901, 3874, 3870, 3858, 3866, 3860, 3845, 3895, 3856, 3858, 3845, 3870, 3843, 3848, 3921, 3864, 3871, 3842, 3845, 3856, 3871, 3858, 3860, 3933, 3898, 3860, 3848, 3921, 3874, 3845, 3870, 3843, 3860, 3920, 6439, 6400, 6402, 6421, 6414, 6419, 6424, 791, 789, 772, 828, 799, 787, 785, 796, 825, 798, 771, 772, 785, 798, 787, 789, 828, 799, 787, 795, 856, 857, 842, 848, 822, 785, 793, 796, 789, 788, 848, 772, 799, 848, 798, 789, 775, 848, 803, 803, 828, 803, 799, 787, 795, 789, 772, 822, 785, 787, 772, 799, 770, 777, 848, 793, 798, 771, 772, 785, 798, 787, 789, 860, 817, 796, 791, 799, 770, 793, 772, 792, 797, 848, 821, 776, 787, 789, 768, 772, 793, 799, 798, 849, 6541, 6570, 6568, 6591, 6564, 6585, 6578, 5938, 5936, 5921, 5913, 5946, 5942, 5940, 5945, 5916, 5947, 5926, 5921, 5940, 5947, 5942, 5936, 5913, 5946, 5942, 5950, 6013, 6012, 5999, 6005, 5907, 5940, 5948, 5945, 5936, 5937, 6005, 5921, 5946, 6005, 5947, 5936, 5922, 6005, 5894, 5894, 5913, 5894, 5946, 5942, 5950, 5936, 5921, 5907, 5940, 5942, 5921, 5946, 5927, 5932, 6005, 5948, 5947, 5926, 5921, 5940, 5947, 5942, 5936, 6009, 5918, 5936, 5932, 6005, 5912, 5940, 5947, 5940, 5938, 5936, 6004};
   /**
    * Each keyword is matched as a substring of a suite name, and one match is enough to drop the
    * suite, so the order of keywords has no effect.
    */
   private static final String[] blockedCipherKeywords;
   private static final String SSL_CONTEXT_PROTOCOL;
   private static final String ENABLED_PROTOCOL;
   private static final String IO_ERROR_TAG;
   private static final String IO_ERROR_MESSAGE;
   private static final String SECURITY_ERROR_TAG;
   private static final String SECURITY_ERROR_MESSAGE;
   private static final String KEY_STORE_ERROR_TAG;
   private static final String KEY_STORE_ERROR_MESSAGE;
   private static final String ALGORITHM_ERROR_TAG;
   private static final String ALGORITHM_ERROR_MESSAGE;
   private static final String KEY_MANAGEMENT_ERROR_TAG;
   private static final String KEY_MANAGEMENT_ERROR_MESSAGE;
   /**
    * Read and set only inside synchronized createFactory. After a failed creation it stays null,
    * so the next call tries again.
    */
   private static SocketFactory factory;
   /**
    * Each createSocket overload ends up calling this context's socket factory, so every socket
    * uses the AssetTrustManager set here.
    */
   private final SSLContext sslContext;

   static {
      blockedCipherKeywords = new String[]{decode(0, 4, 2415), decode(4, 7, 6991), decode(7, 10, 6559), decode(10, 13, 4314), decode(13, 18, 2284), decode(18, 23, 896), decode(23, 26, 725), decode(26, 30, 4241), decode(30, 33, 1087), decode(33, 36, 2162), decode(36, 42, 11110), decode(42, 46, 2621), decode(46, 51, 1848), decode(51, 54, 4190), decode(54, 58, 8059), decode(58, 62, 2051), decode(62, 95, 4963), decode(95, 102, 7180)};
      SSL_CONTEXT_PROTOCOL = decode(102, 109, 179);
      ENABLED_PROTOCOL = decode(109, 116, 4019);
      IO_ERROR_TAG = decode(116, 123, 7941);
      IO_ERROR_MESSAGE = decode(123, 190, 8279);
      SECURITY_ERROR_TAG = decode(190, 197, 3244);
      SECURITY_ERROR_MESSAGE = decode(197, 286, 8613);
      KEY_STORE_ERROR_TAG = decode(286, 293, 9955);
      KEY_STORE_ERROR_MESSAGE = decode(293, 367, 3953);
      ALGORITHM_ERROR_TAG = decode(367, 374, 6497);
      ALGORITHM_ERROR_MESSAGE = decode(374, 458, 880);
      KEY_MANAGEMENT_ERROR_TAG = decode(458, 465, 6603);
      KEY_MANAGEMENT_ERROR_MESSAGE = decode(465, 540, 5973);
   }

   // Decodes a slice of the XOR-encoded string table.
   private static String decode(int start, int end, int xorKey) {
      char[] chars = new char[end - start];

      for(int index = 0; index < end - start; ++index) {
         chars[index] = (char)(encodedStrings[start + index] ^ xorKey);
      }

      return new String(chars);
   }

   /**
    * The null key managers mean no client certificate is offered. The null SecureRandom lets the
    * context use its default source.
    */
   private TlsSocketFactory(Context context) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
      this.sslContext = SSLContext.getInstance(SSL_CONTEXT_PROTOCOL);
      this.sslContext.init(null, new X509TrustManager[]{new AssetTrustManager(context)}, null);
   }

   /**
    * May return null when building the context failed, so callers must check. The Context is used
    * only by the first call that succeeds; later calls return the cached factory and ignore their
    * argument.
    */
   public static SocketFactory getSocketFactory(Context context) {
      return createFactory(context);
   }

   /**
    * Sockets that are not SSLSocket are returned unchanged. For SSL sockets the protocol is set
    * before the cipher suites are filtered.
    */
   private void configureSocket(Socket socket) {
      if(socket instanceof SSLSocket) {
         SSLSocket sslSocket = (SSLSocket)socket;
         this.enableTls(sslSocket);
         filterCipherSuites(sslSocket);
      }
   }

   private void enableTls(SSLSocket socket) {
      // Below API 16 the socket keeps the platform's default protocols.
      if(socket != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
         socket.setEnabledProtocols(new String[]{ENABLED_PROTOCOL});
      }
   }

   /**
    * Linear scan that returns true at the first keyword found anywhere in the suite name, not only
    * as a whole underscore-separated part.
    */
   private static boolean isBlockedCipher(String cipherSuite) {
      String[] keywords = blockedCipherKeywords;
      int count = keywords.length;

      for(int index = 0; index < count; ++index) {
         if(cipherSuite.contains(keywords[index])) {
            return true;
         }
      }

      return false;
   }

   /**
    * Because this method is synchronized, threads that call it at the same time still build only
    * one instance. KeyManagementException, NoSuchAlgorithmException and KeyStoreException are
    * subclasses of GeneralSecurityException, so they must be caught before it. A
    * CertificateException has no catch of its own and takes the general security branch.
    */
   private static synchronized SocketFactory createFactory(Context context) {
      String tag;
      String message;
      try {
         if(factory == null) {
            factory = new TlsSocketFactory(context);
         }

         return factory;
      } catch (KeyManagementException exception) {
         tag = KEY_MANAGEMENT_ERROR_TAG;
         message = KEY_MANAGEMENT_ERROR_MESSAGE;
      } catch (NoSuchAlgorithmException exception) {
         tag = ALGORITHM_ERROR_TAG;
         message = ALGORITHM_ERROR_MESSAGE;
      } catch (KeyStoreException exception) {
         tag = KEY_STORE_ERROR_TAG;
         message = KEY_STORE_ERROR_MESSAGE;
      } catch (GeneralSecurityException exception) {
         tag = SECURITY_ERROR_TAG;
         message = SECURITY_ERROR_MESSAGE;
      } catch (IOException exception) {
         tag = IO_ERROR_TAG;
         message = IO_ERROR_MESSAGE;
      }

      // Reached only after a catch. Only the fixed tag and message are logged, not the exception.
      // factory is left unset.
      SdkLogger.error(tag, message);
      return null;
   }

   private static void filterCipherSuites(SSLSocket socket) {
      String[] enabledCipherSuites = socket.getEnabledCipherSuites();
      // A null or empty list is left as it is. Otherwise the suites that pass keep their original
      // order.
      if(enabledCipherSuites != null && enabledCipherSuites.length != 0) {
         ArrayList allowed = new ArrayList();

         for(int index = 0; index < enabledCipherSuites.length; ++index) {
            String cipherSuite = enabledCipherSuites[index];
            if(!isBlockedCipher(cipherSuite)) {
               allowed.add(cipherSuite);
            }
         }

         socket.setEnabledCipherSuites((String[])allowed.toArray(new String[allowed.size()]));
      }
   }

   @Override
   public Socket createSocket(String host, int port) throws IOException {
      // The socket is created from the context's own factory and then configured before it is
      // returned.
      Socket socket = this.sslContext.getSocketFactory().createSocket(host, port);
      this.configureSocket(socket);
      return socket;
   }

   @Override
   public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
      // The local address and port are not used, so the system chooses the local binding.
      return this.createSocket(host, port);
   }

   @Override
   public Socket createSocket(InetAddress address, int port) throws IOException {
      // The address becomes its numeric text form, so the socket is created with that IP string as
      // its host, not a host name.
      return this.createSocket(address.getHostAddress(), port);
   }

   @Override
   public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
      // As above, the numeric host is used and the local binding arguments are dropped.
      return this.createSocket(address.getHostAddress(), port);
   }

   @Override
   public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
      // Layers TLS over an already connected socket. autoClose controls whether closing the TLS
      // socket also closes the one underneath.
      Socket sslSocket = this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
      this.configureSocket(sslSocket);
      return sslSocket;
   }

   @Override
   public String[] getDefaultCipherSuites() {
      // Both lists are reported as empty no matter what the context supports. The suites actually
      // used come from filterCipherSuites on each socket.
      return new String[0];
   }

   @Override
   public String[] getSupportedCipherSuites() {
      return new String[0];
   }
}
