package cn.zalretro.adsuyi.exception;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;

/**
 * SDK 抛给调用方的异常，带有错误码与描述。
 */
public class ADSuyiException extends RuntimeException {

    public ADSuyiException(ADSuyiError error) {
        super(String.valueOf(error));
    }
}
