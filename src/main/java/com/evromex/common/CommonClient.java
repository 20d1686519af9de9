package com.evromex.common;

import com.evromex.common.iinterface.IExtFunction;
import com.evromex.common.model.DgCo;

/**
 * Holds what the host set up for the libraries built on this one: its ext function and the
 * identifier permissions.
 */
public class CommonClient {

    private static final CommonClient INSTANCE = new CommonClient();

    private volatile IExtFunction extFunction;
    private volatile DgCo dgCo;

    private CommonClient() {
    }

    public static CommonClient getInstance() {
        return INSTANCE;
    }

    public IExtFunction getExtFunction() {
        return extFunction;
    }

    public void setExtFunction(IExtFunction extFunction) {
        this.extFunction = extFunction;
    }

    public DgCo getDgCo() {
        return dgCo;
    }

    public void setDgCo(DgCo dgCo) {
        this.dgCo = dgCo;
    }
}
