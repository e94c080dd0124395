/*
 * The generic wrapper every server answer is parsed into. Gson fills the private fields by
 * reflection, since there are no setters. T is the data type the request's listener names.
 */
package com.lanbero.gamesdk.common.beans;

/**
 * Server answer envelope: {"meta":{"errCode":0,"message":"..."},"data":...}. errCode 0 means success.
 */
public class HttpData<T> {

    private Meta meta;
    private T data;

    public Meta getMeta() {
        return meta;
    }

    public T getData() {
        return data;
    }

    public static class Meta {
        private int errCode;
        private String message;

        /**
         * 0 is success; any other value is a server-side error, with its text in message.
         */
        public int getErrCode() {
            return errCode;
        }

        public String getMessage() {
            return message;
        }
    }
}
