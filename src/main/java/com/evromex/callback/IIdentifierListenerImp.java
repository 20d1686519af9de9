package com.evromex.callback;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/** Hands the MSA SDK's answer on to the callback set here. */
public class IIdentifierListenerImp implements IIdentifierListener {

        public interface IdsCallback {
                void onResult(boolean supported, IdSupplier supplier);
        }

        private IdsCallback callback;

        public void setCallback(IdsCallback callback) {
                this.callback = callback;
        }

        @Override
        public void OnSupport(boolean isSupport, IdSupplier supplier) {
                if (callback != null) {
                        callback.onResult(isSupport, supplier);
                }
        }
}
