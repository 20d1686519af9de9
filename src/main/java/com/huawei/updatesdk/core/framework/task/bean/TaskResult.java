package com.huawei.updatesdk.core.framework.task.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store API answer: how the request went (response code 0 done, 1 and 2 worth a retry, 3 no
 * network, 5 and 6 a fault of the request), the HTTP status, and the answer's fields, which a
 * subclass declares and fromJson fills by name.
 */
public class TaskResult {
    public enum ResultCode { NO_NETWORK, INVALID_RESPONSE, PARAM_ERROR, NETWORK_ERROR, ACCESS_ERROR, INDEX_ERROR, IO_ERROR, INTERRUPTED }

    private int responseCode;
    private ResultCode resultCode;
    private int statusCode;
    private String errorReason;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    /**
     * Sets each field the subclass declares from the JSON value of the same name.
     */
    public void fromJson(JSONObject json) throws JSONException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        for (Class<?> type = getClass(); type != TaskResult.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && json.has(field.getName())) {
                    field.setAccessible(true);
                    Object value = json.get(field.getName());
                    field.set(this, field.getType() == String.class ? (json.isNull(field.getName()) ? null : String.valueOf(value))
                            : field.getType() == int.class ? json.getInt(field.getName())
                            : field.getType() == long.class ? json.getLong(field.getName()) : value);
                }
            }
        }
    }

    /**
     * The answer's fields, as JSON text.
     */
    public String toJson() throws IllegalAccessException, JSONException {
        JSONObject json = new JSONObject();
        for (Class<?> type = getClass(); type != TaskResult.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    json.put(field.getName(), field.get(this));
                }
            }
        }
        return json.toString();
    }
}
