/*
 * Delivers tagged events by reflection through one process-wide instance. register scans an
 * object's class for EventSubscribe methods and files each tag-and-method pair, bound to that
 * object, under its tag; post looks up the tag, matches arguments by position and type, and
 * invokes each bound method; unRegister removes the object's entries. The three static maps are
 * read and written only while holding the lock on XSZEventBus.class. Delivery runs on the main
 * thread: posts from other threads go through a main-looper Handler, and exceptions thrown by
 * subscribers are swallowed.
 */
package com.vellator.qmxssdklbr.eventarch;

import android.os.Handler;
import android.os.Looper;

import com.vellator.qmxssdklbr.anotation.NotProguard;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XSZEventBus {

    public static final XSZEventBus instance = new XSZEventBus();

    //key：类的字节码；value：有订阅方法的集合
    public final static Map<Class<?>, List<SubscribeMethod>> subscribersByClass = new HashMap<>();
    //key：订阅方法的标识；value：订阅类的集合
    public static final Map<String, List<SubscribeMethodInvoke>> subscribersByTag = new HashMap<>();
    //key：订阅类的字节码；value：订阅类中订阅方法标识的集合
    public static final Map<Class<?>, List<String>> tagsByClass = new HashMap<>();

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @NotProguard
    public static XSZEventBus getDefault() {
        return instance;
    }

    /**
     * 将对象及其订阅方法加入到队列中
     * @param target 订阅的对象
     */
    @NotProguard
    public void register(Object target) {
        Class<?> targetCls = target.getClass();
        if (targetCls == null) return;
        synchronized (XSZEventBus.class) {
            // The scanned method list is cached per class, so reflection runs once per class until
            // unRegister drops the entry.
            List<SubscribeMethod> list = subscribersByClass.get(targetCls);
            if (list == null) {
                //查找传进来的对象订阅的所有方法
                list = new ArrayList<>();
                findSubscribers(targetCls, list);
                subscribersByClass.put(targetCls, list);
            }

            List<String> tags = tagsByClass.get(targetCls);
            if (tags == null) {
                tags = new ArrayList<>();
                tagsByClass.put(targetCls, tags);
            }

            // Registering the same object twice adds its bindings twice, so each post then invokes
            // it twice.
            for (SubscribeMethod subscribeMethod : list) {
                String tag = subscribeMethod.tag;
                if (!tags.contains(tag)) {
                    tags.add(tag);
                }

                List<SubscribeMethodInvoke> subscribeInfos = subscribersByTag.get(tag);
                if (subscribeInfos == null) {
                    subscribeInfos = new ArrayList<>();
                    subscribersByTag.put(tag, subscribeInfos);
                }

                subscribeInfos.add(new SubscribeMethodInvoke(subscribeMethod, target));
            }
        }
    }

    //查找传进来的对象订阅的所有方法
    private void findSubscribers(Class<?> cls, List<SubscribeMethod> list) {
        // getDeclaredMethods returns only methods declared on this class, so subscriber methods
        // inherited from a superclass are not found.
        Method[] methods = cls.getDeclaredMethods();
        if (methods == null || methods.length <= 0) {
            return;
        }
        //查找带有订阅标识的方法
        for (Method method : methods) {
            EventSubscribe subscribeAnnotation = method.getAnnotation(EventSubscribe.class);
            if (subscribeAnnotation != null) {
                String[] tags = subscribeAnnotation.tags();
                final Class<?>[] parameterTypes = method.getParameterTypes();
                // A method with several tags gets one SubscribeMethod per tag, all sharing the
                // same Method; setAccessible lets private methods be invoked.
                for (String tag : tags) {
                    method.setAccessible(true);
                    list.add(new SubscribeMethod(tag, method, parameterTypes));
                }
            }
        }
    }

    /**
     * 发送广播
     * @param tag 方法标识
     * @param data 数据
     */
    @NotProguard
    public void post(String tag, Object... data) {
        List<SubscribeMethodInvoke> invokes;
        synchronized (XSZEventBus.class) {
            // The list is copied under the lock so it can be iterated and invoked outside the lock
            // while other threads register or unregister.
            invokes = subscribersByTag.get(tag);
            if (invokes != null) {
                invokes = new ArrayList<>(invokes);
            }
        }
        if (invokes == null || invokes.size() == 0) return;
        for (final SubscribeMethodInvoke invoke : invokes) {
            final SubscribeMethod sm = invoke.subscribeMethod;
            if (sm == null) {
                continue;
            }
            final Class<?>[] pTypes = sm.parameterTypes;
            // Arguments are matched by position. Missing or wrongly typed ones become null, extra
            // ones are dropped, and a null data array makes every argument null. A primitive
            // parameter accepts a value of its matching wrapper type.
            final Object[] datas = new Object[pTypes.length];
            if (data != null) {
                for (int i = 0; i < pTypes.length; i++) {
                    if (i >= data.length || !isArgument(pTypes[i], data[i])) {
                        datas[i] = null;
                    } else {
                        datas[i] = data[i];
                    }
                }
            }
            final Method method = sm.method;
            try {
                // From a background thread post returns before delivery; on the main thread each
                // subscriber runs before post returns.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                method.invoke(invoke.target, datas);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                } else {
                    method.invoke(invoke.target, datas);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 将对象从队列中移除
     * @param target 订阅的对象
     */
    @NotProguard
    public void unRegister(Object target) {
        // A null target throws here. Entries are matched by identity, and the loop records whether
        // another instance of the same class still has entries.
        Class<?> targetCls = target.getClass();
        synchronized (XSZEventBus.class) {
            List<String> list = tagsByClass.get(targetCls);
            if (list == null) {
                return;
            }
            boolean stillRegistered = false;
            for (String tag : list) {
                List<SubscribeMethodInvoke> subscribeSubscribeMethodInvokes = subscribersByTag.get(tag);
                if (subscribeSubscribeMethodInvokes != null && subscribeSubscribeMethodInvokes.size() > 0) {
                    for (Iterator<SubscribeMethodInvoke> iterator = subscribeSubscribeMethodInvokes.iterator(); iterator.hasNext(); ) {
                        final SubscribeMethodInvoke subscribeSubscribeMethodInvoke = iterator.next();
                        if (subscribeSubscribeMethodInvoke.target == target) {
                            iterator.remove();
                        } else if (subscribeSubscribeMethodInvoke.target != null
                                && subscribeSubscribeMethodInvoke.target.getClass() == targetCls) {
                            stillRegistered = true;
                        }
                    }
                }
            }

            // The per-class method cache is always dropped, so the next register rescans the
            // class.
            if (subscribersByClass.get(targetCls) != null) {
                subscribersByClass.remove(targetCls);
            }

            // Tags are kept while another instance remains, e.g. with A1 and A2 of one class
            // registered, unRegister(A1) keeps the tags so unRegister(A2) can still find A2's
            // entries.
            if (!stillRegistered && tagsByClass.get(targetCls) != null) {
                tagsByClass.remove(targetCls);
            }
        }
    }

    /**
     * Primitive parameters accept only their exact wrapper, e.g. posting 5 (an Integer) to a long
     * parameter yields null, and invoke then throws for the null primitive, so that subscriber is
     * skipped.
     */
    private static boolean isArgument(Class<?> type, Object value) {
        if (!type.isPrimitive()) {
            return type.isInstance(value);
        }
        return (type == int.class && value instanceof Integer)
                || (type == long.class && value instanceof Long)
                || (type == boolean.class && value instanceof Boolean)
                || (type == double.class && value instanceof Double)
                || (type == float.class && value instanceof Float)
                || (type == short.class && value instanceof Short)
                || (type == byte.class && value instanceof Byte)
                || (type == char.class && value instanceof Character);
    }


}
