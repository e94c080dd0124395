/*
 * Wraps an RxJava subscriber of server Result values and forwards each callback to an abstract
 * counterpart (onStart1, onNext1, onError1) that subclasses implement. The constructor captures T
 * from the subclass's generic superclass. When T is IdentityInfo or LoginInfo, onNext runs onNext1
 * and then publishes the data as LOGIN_SUCC on RxBus and sends an amazon purchase query.
 */
package com.alritra.alonesdk;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.log.BiLogger;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamesdk.util.SDKLog;

import java.lang.reflect.ParameterizedType;

import rx.Subscriber;

public abstract class TYResultSubscriber<T> extends Subscriber<Result<T>> {

    private BiLogger biLogger = AloneSdk.getBiLogger();

    /**
     * Resolved once in the constructor and compared by equality, so only the exact IdentityInfo or
     * LoginInfo classes enable the login steps.
     */
    private Class<T> clazz;

    public TYResultSubscriber() {
        clazz = getRealType();
        SDKLog.i("============>" + clazz);
    }

    //实现一个error1方法，需要控制错误的方法，写在这里面
    public abstract void onError1(Throwable e);

    public abstract void onNext1(Result<T> t);

    public class EventInfo {
        private String startId;
        private String errorId;
        private String successId;

        /**
         * Arguments come in start, success, error order, which differs from the field order.
         */
        public EventInfo(String startid, String successId, String errorId) {
            this.startId = startid;
            this.successId = successId;
            this.errorId = errorId;
        }
    }

    //抽象的start方法
    public abstract void onStart1();

    @Override
    public void onError(Throwable e) {
        onError1(e);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(Result<T> tResult) {
        onNext1(tResult);
        // onNext1 has already run, so an exception from these steps is printed and swallowed
        // rather than reaching onError.
        try {
            if (null != getEventInfo()) {
                RxBus.get().publish("LOGIN_SUCC", tResult.getData());//登陆才继续
                AloneSdk.getAloneApi().thirdExtendWithCallback("amazon", "{\"action\": \"ACTION_AMAZON_QUERY_PURCHASE\"}", null);
                Configs.ctx();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onStart1();
    }

    private EventInfo getEventInfo() {
        if (IdentityInfo.class.equals(clazz)) {
            return new EventInfo("10", "11", "12");
        } else if (LoginInfo.class.equals(clazz)) {
            return new EventInfo("13", "14", "15");
        } else {
            return null;
        }
    }


    /**
     * Reads the first type argument of the direct superclass, so a subclass must extend
     * TYResultSubscriber directly with a plain class argument, as in new
     * TYResultSubscriber<LoginInfo>(){...}; a raw subclass makes the ParameterizedType cast throw
     * inside the constructor.
     */
    public Class getRealType() {
        ParameterizedType parameterizedType = (ParameterizedType) this.getClass().getGenericSuperclass();
        return clazz = (Class<T>) parameterizedType.getActualTypeArguments()[0];
    }
}
