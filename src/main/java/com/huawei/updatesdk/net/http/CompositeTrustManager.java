/*
 * Acts as an X509TrustManager by delegating to the X509 trust managers built from a key store that
 * is loaded from an app asset. The constructor fills trustManagers and throws if it finds none.
 * Client and server checks ask the delegates in list order and accept as soon as one accepts.
 * getAcceptedIssuers merges every delegate's issuers. Factory algorithm, store type, asset name
 * and log texts all come from decode.
 */
package com.huawei.updatesdk.net.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CompositeTrustManager implements X509TrustManager{
    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }


    private static short[] encoded = new short[]{3596, 3587, 3584, 3612, 3594, 3663, 3597, 3588, 3612, 3663, 3594, 3607, 3596, 3594, 3615, 3611, 3590, 3584, 3585, 5482, 5468, 5466, 5452, 5451, 5468, 5473, 5388, 5385, 5376, 5485, 5451, 5452, 5450, 5453, 5492, 5464, 5463, 5464, 5470, 5468, 5451, 1366, 1339, 1342, 1335, 9228, 9221, 9245, 4419, 4422, 4434, 4439, 4418, 4435, 4421, 4434, 4445, 4437, 4439, 4421, 4376, 4436, 4445, 4421, 1910, 1819, 1822, 1815, 1914, 1884, 1883, 1885, 1882, 1891, 1871, 1856, 1871, 1865, 1867, 1884, 1806, 1863, 1885, 1806, 1867, 1859, 1886, 1882, 1879, 845, 833, 832, 858, 843, 854, 858, 782, 839, 861, 782, 832, 859, 834, 834, -32138, -32192, -32186, -32176, -32169, -32192, -32131, -32240, -32235, -32228, -32143, -32169, -32176, -32170, -32175, -32152, -32188, -32181, -32188, -32190, -32192, -32169, -17343, -17334, -17337, -17343, -17335, -17311, -17330, -17333, -17337, -17332, -17322, -17290, -17328, -17321, -17327, -17322, -17337, -17338, -17384, -17406, -19083, -19074, -19085, -19083, -19075, -19131, -19085, -19100, -19104, -19085, -19100, -19134, -19100, -19101, -19099, -19102, -19085, -19086, -19146, -19115, -19085, -19100, -19102, -19073, -19088, -19073, -19083, -19081, -19102, -19085, -19117, -19090, -19083, -19085, -19098, -19102, -19073, -19079, -19080, 5219, 5205, 5203, 5189, 5186, 5205, 5224, 5125, 5120, 5129, 5220, 5186, 5189, 5187, 5188, 5245, 5201, 5214, 5201, 5207, 5205, 5186, 684, 679, 682, 684, 676, 668, 682, 701, 697, 682, 701, 667, 701, 698, 700, 699, 682, 683, 757, 751, 684, 679, 682, 684, 676, 751, 700, 682, 701, 697, 682, 701, 751, 678, 751, 757, 751, 13636, 13647, 13634, 13636, 13644, 13684, 13634, 13653, 13649, 13634, 13653, 13683, 13653, 13650, 13652, 13651, 13634, 13635, 13575, 13634, 13653, 13653, 13640, 13653, 13575, 13597, 8045, 8033, 8045, 7993, 7972, 7968, 7976, 8045, 8055, 8045, 1722, 1703, 1703, 1724, 1768, 1707, 1705, 1768, 1697, 1723, 1723, 1725, 1709, 1722, 1768, 1778, 1768, 5908, 5910, 5895, 5938, 5904, 5904, 5910, 5891, 5895, 5910, 5911, 5946, 5888, 5888, 5894, 5910, 5889, 5888, 5971, 5910, 5899, 5904, 5910, 5891, 5895, 5914, 5916, 5917, 5971, 5961, 5971, 14241, 14231, 14225, 14215, 14208, 14231, 14250, 14279, 14274, 14283, 14246, 14208, 14215, 14209, 14214, 14271, 14227, 14236, 14227, 14229, 14231, 14208};

    /**
     * Filled once in the constructor in the factory's array order, which decides the order in
     * which delegates are asked.
     */
    protected List<X509TrustManager> trustManagers;

    /**
     * Constructor
     * 
     * @param context Context
     * @throws IOException IOException
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     * @throws CertificateException CertificateException
     * @throws KeyStoreException KeyStoreException
     * @throws IllegalArgumentException IllegalArgumentException
     */
    public CompositeTrustManager(Context context) throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalArgumentException
    {
        // Only used as the message logged when closing the asset stream fails.
        String TAG = decode(0, 19, 3695);
        String tag = decode(19, 41, 5433);
        this.trustManagers = new ArrayList();
        // A null context is rejected before any asset access.
        if(context == null)
        {
            throw new IllegalArgumentException(decode(89, 104, 814));
        }
        InputStream inputStream = null;
        try
        {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(decode(41, 45, 1294)); // Now we will create our own trust manager
            KeyStore ks = KeyStore.getInstance(decode(45, 48, 9326));
            // The store file is read from the app's assets through the given context.
            inputStream = context.getAssets().open(decode(48, 64, 4406));
            inputStream.reset();
            // The store is loaded with an empty password.
            ks.load(inputStream, new String("").toCharArray());
            // The factory builds its trust managers from this store's certificates.
            tmf.init(ks);
            TrustManager[] tms = tmf.getTrustManagers();

            // take all X509 trust manager implementations
            for (int i = 0; i < tms.length; i++)
            {
                // Only X509TrustManager instances are kept; any other kind is skipped.
                if (tms[i] instanceof X509TrustManager)
                {
                    trustManagers.add((X509TrustManager) tms[i]);
                }
            }

            // did we find at least one trust manager
            if (trustManagers.isEmpty())
            {
                // Finding no X509 delegate makes construction fail with CertificateException.
                throw new CertificateException(decode(64, 89, 1838));
            }
            
        }finally {
            // Closed on every path, including when loading or init throws; that exception still
            // propagates and a close failure is only logged.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    Log.e(tag, TAG);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see
     * javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate
     * [], java.lang.String) */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        
        String str = decode(104, 126, -32219);

        Log.i(str, decode(126, 146, -17374));
        
        String failureMessage = decode(146, 185, -19178);
        // Delegates are tried in order; the first that returns normally accepts the chain.
        Iterator<X509TrustManager> i = this.trustManagers.iterator();
        while(i.hasNext())
        {
            X509TrustManager tm = i.next();
            try
            {
                tm.checkClientTrusted(chain, authType);
                return;
            }
            catch(CertificateException e)
            {
                // Each rejection is logged, and the loop moves on to the next delegate.
                Log.e(str, failureMessage + e.getMessage());
            }
            
        }
        // Reached only when every delegate rejected the chain or the list is empty; the exception
        // carries the decoded message, not a delegate's cause.
        throw new CertificateException(failureMessage);
        
        
    }

    /* (non-Javadoc)
     * @see
     * javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate
     * [], java.lang.String) */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        
        
        String str = decode(185, 207, 5168);
        CertificateException certificateException;
        int length = this.trustManagers.size();
        for (int i = 0; i < length; i++)
        {
            try
            {
                // Logs the index of the delegate being tried.
                Log.i(str, decode(207, 244, 719) + i);
                this.trustManagers.get(i).checkServerTrusted(chain, authType);
                // The first delegate that accepts ends the check successfully.
                return;
            }
            catch (CertificateException e)
            {
                Log.e(str, decode(244, 270, 13607) + e.getMessage() + decode(270, 280, 8013) + i);
                // Only the last delegate's rejection is rethrown; with three delegates, failures
                // at 0 and 1 are logged and skipped, while a failure at 2 is thrown.
                if (i == length - 1)
                {
                    if(chain != null && chain.length > 0)
                    {
                        // Logs the issuer of the last certificate in the chain.
                        Log.e(str,decode(280, 297, 1736) + chain[chain.length - 1].getIssuerDN());
                    }
                    certificateException = e;
                    throw certificateException;
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers() */
    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        try
        {
            List<X509Certificate> certificates = new ArrayList<X509Certificate>();
            for (X509TrustManager tm : this.trustManagers)
            {
                // Issuers from all delegates are concatenated in list order; duplicates across
                // delegates are kept.
                certificates.addAll(Arrays.asList(tm.getAcceptedIssuers()));
            }
            return certificates.toArray(new X509Certificate[certificates.size()]);
        }
        catch (Exception e)
        {
            // Any exception while collecting returns an empty array, not a partial list.
            String errorMessage = decode(297, 328, 6003) + e.getMessage();

            Log.e(decode(328, 350, 14322), errorMessage);

            return new X509Certificate[0];
        }
    }

}
