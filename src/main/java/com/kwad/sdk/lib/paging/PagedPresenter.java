/*
 * Loads a list one page at a time. load() asks the subclass for a request, and each result is
 * posted to the main thread, where onRequestSuccess or onRequestError updates the inherited items
 * list, the listener and three flags. requesting blocks overlapping loads. loaded gates the next
 * load and is what hasMore reports. needRefresh makes the next load count as a first page. On a
 * first page an enabled cache can supply the page instead of the network.
 */
package com.kwad.sdk.lib.paging;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.RequestCallback;

import java.util.List;

public abstract class PagedPresenter<MODEL, PAGE extends BaseResultData> extends PagedDataSource {
   /**
    * onRequestError reads the ranges 0–18, 18–29 and 29–41, each with its own key.
    */
   private static short[] encodedChars = new short[]{8698, 8699, 8656, 8679, 8679, 8698, 8679, 8623, 8629, 8688, 8679, 8679, 8698, 8679,
           8662, 8698, 8689, 8688, 4303, 4303, 4231, 4240, 4240, 4237, 4240, 4271, 4241, 4229, 4312, 7652, 7623, 7637,
           7619, 7670, 7623, 7617, 7619, 7658, 7631, 7637, 7634};
   private Handler mainHandler;
   private JsonRequest<NetworkRequest, PAGE> request;
   /**
    * Stays null until the first success; isFirstPage combines it with needRefresh.
    */
   private PAGE currentPage;
   /**
    * True from the start of a load until its success or error handler runs.
    */
   private boolean requesting;
   /**
    * loaded and needRefresh both start false, so a plain load() does nothing until refresh() or
    * markNeedRefresh() is called.
    */
   private boolean loaded;
   private boolean needRefresh;

   // Decodes an obfuscated string stored in encodedChars.
   private static String decode(int start, int end, int key) {
      // Each element in the range start to end-1 is XORed with key to give one char, so end must
      // not be below start or past the array.
      char[] chars = new char[end - start];

      for(int index = 0; index < end - start; ++index) {
         chars[index] = (char)(encodedChars[start + index] ^ key);
      }

      return new String(chars);
   }

   public PagedPresenter() {
      // Bound to the main looper so state updates run on the UI thread, whatever thread a request
      // calls back on.
      this.mainHandler = new Handler(Looper.getMainLooper());
   }

   private void onRequestError(int errorCode, String errorMsg) {
      String prefix = decode(0, 18, 8597);
      String separator = decode(18, 29, 4322);
      StringBuilder builder = (new StringBuilder()).append(prefix).append(errorCode).append(separator).append(errorMsg);
      String message = builder.toString();
      KsLogger.debug(decode(29, 41, 7590), message);
      // Read before needRefresh is cleared below, because isFirstPage depends on it.
      boolean firstPage = this.isFirstPage();
      // With the default shouldKeepOnError returning true, the next load() may retry after an
      // error.
      this.loaded = this.shouldKeepOnError(errorCode);
      this.requesting = false;
      this.needRefresh = false;
      // Dropping the finished request means a later cancel() does not reach it.
      this.request = null;
      this.listener.onError(firstPage, errorCode, errorMsg);
   }

   private void onRequestSuccess(PAGE page, boolean fromCache) {
      // Read before currentPage is replaced at the step below; otherwise a first page would no
      // longer look like one.
      boolean firstPage = this.isFirstPage();
      this.loaded = this.isPageValid(page);
      // Runs while currentPage still holds the previous page, so isFirstPage inside appendItems
      // still sees the state the load began with.
      this.appendItems(page, this.items, fromCache);
      this.currentPage = page;
      // requesting is still true here, so a load() started from inside onFinishLoading is ignored
      // by the guard.
      this.listener.onFinishLoading(firstPage, fromCache);
      this.requesting = false;
      this.needRefresh = false;
      this.request = null;
   }

   protected abstract JsonRequest<NetworkRequest, PAGE> createRequest();

   protected abstract List<MODEL> parseItems(PAGE page, boolean fromCache);

   protected void appendItems(PAGE page, List<MODEL> list, boolean fromCache) {
      // A first page replaces the list instead of extending it; if parseItems returns null, a
      // first page leaves the list empty.
      if (this.isFirstPage()) {
         list.clear();
      }

      List<MODEL> parsed = this.parseItems(page, fromCache);
      if (parsed != null) {
         list.addAll(parsed);
      }

   }

   /**
    * The default keeps paging enabled after any error code.
    */
   protected boolean shouldKeepOnError(int errorCode) {
      return true;
   }

   /**
    * The default keeps hasMore true after every successful page.
    */
   protected boolean isPageValid(PAGE page) {
      return true;
   }

   protected boolean isCacheEnabled() {
      return false;
   }

   protected PAGE getCachedPage() {
      return null;
   }

   @Override
   public final void cancel() {
      JsonRequest<NetworkRequest, PAGE> pending = this.request;
      // The listener is told of the cancel even when no request is pending.
      if (pending != null) {
         pending.cancel();
      }

      this.notifyCancelled();
   }

   public final void notifyCancelled() {
      this.listener.onCancelled();
   }

   @Override
   public final boolean hasMore() {
      return this.loaded;
   }

   @Override
   public void refresh() {
      // Setting needRefresh lets the guard in load() pass and makes the result a first page, so
      // the items are cleared on success.
      this.markNeedRefresh();
      this.load();
   }

   public void markNeedRefresh() {
      this.needRefresh = true;
   }

   @Override
   public void load() {
      // Example: while a request runs, requesting is true and a second call returns at once; after
      // an error with shouldKeepOnError false, only refresh() can load again.
      if (!this.requesting && (this.loaded || this.needRefresh)) {
         this.requesting = true;
         if (this.isFirstPage() && this.isCacheEnabled()) {
            final PAGE cachedPage = this.getCachedPage();
            if (cachedPage != null) {
               // The cached page is delivered in a later message so listeners see onStartLoading
               // before onFinishLoading; request stays null on this path.
               this.listener.onStartLoading(this.isFirstPage(), true);
               this.mainHandler.post(new Runnable() {
                  @Override
                  public void run() {
                     PagedPresenter.this.onRequestSuccess(cachedPage, true);
                  }
               });
               return;
            }
         }

         this.request = this.createRequest();
         JsonRequest<NetworkRequest, PAGE> createdRequest = this.request;
         // With no request, loaded becomes false, so hasMore reports false, and the listener is
         // not told anything.
         if (createdRequest == null) {
            this.loaded = false;
            this.requesting = false;
            this.needRefresh = false;
         } else {
            this.listener.onStartLoading(this.isFirstPage(), false);
            this.request.request(new RequestCallback<NetworkRequest, PAGE>() {
               @Override
               public void onError(NetworkRequest networkRequest, int errorCode, String errorMsg) {
                  // Both callbacks post to the main handler so the flags and the list change only
                  // on the main thread.
                  PagedPresenter.this.mainHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        PagedPresenter.this.onRequestError(errorCode, errorMsg);
                     }
                  });
               }

               @Override
               public void onSuccess(NetworkRequest networkRequest, PAGE data) {
                  PagedPresenter.this.mainHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        PagedPresenter.this.onRequestSuccess(data, false);
                     }
                  });
               }
            });
         }
      }
   }

   public final boolean isFirstPage() {
      // Example: after a refresh(), this stays true until onRequestSuccess clears needRefresh,
      // even though currentPage is already set.
      return this.currentPage == null || this.needRefresh;
   }

   public PAGE getPage() {
      return this.currentPage;
   }

   @Override
   public Object getLatestPage() {
      return this.getPage();
   }
}
