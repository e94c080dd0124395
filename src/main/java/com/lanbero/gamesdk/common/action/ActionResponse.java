/*
 * Keeps one live instance per concrete ActionResponse subclass in a shared registry keyed by class
 * name, and gives subclasses helpers that wrap results into Action objects and hand them to
 * ActionCenter. The constructor registers each new instance and refuses a second one of the same
 * class. The getInstance overloads return the registered instance or build one, which registers
 * itself through that constructor. Success replies carry meta code 0 with StrUtils.getString(0),
 * and error replies carry the given code and message. Plain replies go to
 * ActionCenter.responseActionToCaller, and the Native ones go to dispatchActionToNatvieResponses.
 */
package com.lanbero.gamesdk.common.action;

import com.lanbero.gamesdk.common.logs.Log;
import com.lanbero.gamesdk.common.utils.StrUtils;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监听请求的基类, 派生类需要在onAction中监听特定的事件，并且把监听到的action的回复发给caller
 */

public class ActionResponse implements ResponseInterface {
	private static final String TAG = "ActionResponse";
	/**
	 * Keyed by the runtime class name, so each subclass gets its own slot. It is shared by all
	 * subclasses and read outside the lock, which ConcurrentHashMap allows.
	 */
	private static final Map<String, ActionResponse> registryMap = new ConcurrentHashMap<>();

	/**
	 * The first check skips locking in the common case. The second check, under the lock, stops
	 * two threads that both passed the first from registering twice. Because the key is
	 * getClass().getName(), a subclass constructor registers the subclass, not ActionResponse.
	 */
	public ActionResponse() throws SingletonException {
		String clsName = this.getClass().getName();
		if (registryMap.containsKey(clsName)) {
			throw new SingletonException("无法构造对象实例 " + clsName + ", 实例已经存在!");
		} else {
			synchronized (registryMap) {
				if (registryMap.containsKey(clsName)) {
					throw new SingletonException("无法构造对象实例" + clsName + ",  实例已经存在!");
				} else {
					registryMap.put(clsName, this);
				}
			}
		}
	}

	/**
	 * When nothing is registered, clazz.newInstance() runs the constructor above, which puts the
	 * new object into registryMap, so later calls take the lookup at the end. Any construction
	 * failure, such as SingletonException or a non-public constructor, is logged and null is
	 * returned instead of thrown.
	 */
	public static <T extends ActionResponse> T getInstance(final Class<T> clazz)
			throws InstantiationException, IllegalAccessException {
		String key = clazz.getName();
		if (!registryMap.containsKey(key)) {
			synchronized (registryMap) {
				if (!registryMap.containsKey(key)) {
					T response = null;
					try {
						response = clazz.newInstance();
					} catch (Exception e) {
						Log.d(TAG, e.getMessage());
						Log.d(TAG, "请检查你的构造函数是否是public的,如果不是请修改");
					}
					return response;
				}
			}
		}

		// The unchecked cast holds because the key is clazz.getName() and the constructor stores
		// each instance under its own class name.
		return (T) registryMap.get(key);
	}

	@Override
	public void replyAction(Action action) {
		// A reply without meta is treated as success: errCode 0 with message
		// StrUtils.getString(0). An existing meta is left untouched.
		if (action != null) {
			if (action.meta == null) {
				action.meta = new Action.ActionMeta();
				action.meta.errCode = 0;
				action.meta.errMsg = StrUtils.getString(0);
			}
		}

		ActionCenter.getInstance().responseActionToCaller(action);
	}

	@Override
	public void replyActionError(String _action, int from, int errCode, String errMessage) {
		Action action = new Action(_action, from);
		action.meta = new Action.ActionMeta(errCode, errMessage);
		// When ActionCenter.getInstance() is null, the error is dropped without logging.
		if (ActionCenter.getInstance() != null) {
			ActionCenter.getInstance().responseActionToCaller(action);
		}
	}

	@Override
	public void replyActionErrorToNative(String _action, int from, int errCode, String errMessage) {
		Action action = new Action(_action, from);
		action.meta = new Action.ActionMeta(errCode, errMessage);
		if (ActionCenter.getInstance() != null) {
			ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
		}
	}

	@Override
	public void replyActionNativeSuccess(String _action, int from) {
		replyActionNativeSuccess(_action, from, null);
	}

	@Override
	public void replyActionSuccess(String _action, int from) {
		replyActionSuccess(_action, from, null);
	}

	@Override
	public void replyActionToNative(String _action, int from, Map payload) {
		// The payload goes to native responders with meta not set here, so it stays as Action's
		// constructor leaves it.
		Action action = new Action(_action, from, payload);
		if (ActionCenter.getInstance() != null) {
			ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
		}
	}

	@Override
	public void replyActionNativeSuccess(String _action, int from, Map payload) {
		Action action = new Action(_action, from, payload);
		action.meta = new Action.ActionMeta(0, StrUtils.getString(0));
		if (ActionCenter.getInstance() != null) {
			ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
		}
	}

	@Override
	public void replyActionSuccess(String _action, int from, Map payload) {
		Action action = new Action(_action, from, payload);
		action.meta = new Action.ActionMeta(0, StrUtils.getString(0));
		if (ActionCenter.getInstance() != null) {
			Log.d(TAG, "replyActionSuccess=" + action.action);
			ActionCenter.getInstance().responseActionToCaller(action);
		}
	}

	@Override
	public void replyActionToNative(Action act) {

		if (ActionCenter.getInstance() != null) {
			Log.d(TAG, "发送NativeAction=" + act.action);
			ActionCenter.getInstance().dispatchActionToNatvieResponses(act);
		}
	}

	/**
	 * 派生类需要监听特定的事件,然后做出比如游戏账号登陆等等操作
	 */
	@Override
	public void onAction(Action act) {
	}

	@Override
	public void onNativeAction(Action action) {

	}

	/**
	 * 事件监听类的注册函数，派生类需要在这个函数里面注册钩子, 以便接收触发事件
	 */
	@Override
	public void registerAction() {
	}

	@Override
	public void replyAction(String act, int from, Map payload) {
		Action action = new Action(act, from, payload);
		action.meta = new Action.ActionMeta();
		action.meta.errCode = 0;
		action.meta.errMsg = StrUtils.getString(0);
		ActionCenter.getInstance().responseActionToCaller(action);
	}

	/**
	 * Follows the same registry flow as getInstance(Class), but picks the public constructor
	 * matching parameterTypes and passes initargs. NoSuchMethodException from getConstructor
	 * propagates, whereas failures while constructing are logged and yield null.
	 */
	public static <T extends ActionResponse> T getInstance(final Class<T> clazz, Class<?>[] parameterTypes, Object[] initargs)
			throws SecurityException, NoSuchMethodException, IllegalArgumentException {
		String key = clazz.getName();
		if (!registryMap.containsKey(key)) {
			synchronized (registryMap) {
				if (!registryMap.containsKey(key)) {
					Constructor<T> constructor = clazz.getConstructor(parameterTypes);
					T response = null;
					try {
						response = constructor.newInstance(initargs);
					} catch (Exception e) {
						Log.d(TAG, e.getMessage());
						Log.d(TAG, "请检查你的构造函数是否是public的,如果不是请修改");
					}
					return response;
				}
			}
		}

		return (T) registryMap.get(key);
	}

	/**
	 * Class.forName and asSubclass run before locking. An unknown name throws
	 * ClassNotFoundException, and a class that does not extend ActionResponse throws
	 * ClassCastException. Only the no-argument constructor is used.
	 */
	public static ActionResponse getInstance(final String clazzName)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		if (!registryMap.containsKey(clazzName)) {
			@SuppressWarnings("unchecked") Class<ActionResponse> c = (Class<ActionResponse>) Class.forName(clazzName)
					.asSubclass(ActionResponse.class);
			synchronized (registryMap) {
				if (!registryMap.containsKey(clazzName)) {
					ActionResponse response = null;
					try {
						response = c.newInstance();
					} catch (Exception e) {
						Log.d(TAG, e.getMessage());
						Log.d(TAG, "请检查你的构造函数是否是public的,如果不是请修改");
					}
					return response;
				}
			}
		}
		return registryMap.get(clazzName);
	}

	static public class SingletonException extends Exception {

		private static final long serialVersionUID = -8633183690442262445L;

		/**
		 * The private constructor means only ActionResponse itself can raise this exception.
		 */
		private SingletonException(String message) {
			super(message);
		}
	}
}
