package cn.zalretro.adsuyi.exception;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;

/**
 * 初始化失败时抛出的异常。
 */
public class ADSuyiInitException extends ADSuyiException {

    public ADSuyiInitException(ADSuyiError error) {
        super(error);
    }
}
