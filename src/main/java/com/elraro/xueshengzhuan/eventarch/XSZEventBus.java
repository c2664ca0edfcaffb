/*
 * Tag-based event bus. register scans an object's class for EventSubscribe methods, which are
 * cached per class in METHOD_CACHE, then files one invoke entry per tag and object in
 * METHOD_INVOKE_CACHE and records the class's tags in METHOD_UNREGISETER_CACHE. post looks up a
 * tag, fits the given arguments to each method's parameter types, and calls the method
 * reflectively on the main thread. unRegister uses the recorded tags to remove the object's
 * entries. All three maps are static and shared through the single getDefault instance; register
 * and unRegister are synchronized on it, and post holds the lock only while copying a tag's list.
 */
package com.elraro.xueshengzhuan.eventarch;

import android.os.Handler;
import android.os.Looper;

import com.elraro.xueshengzhuan.util.MyLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 事件总线，负责订阅、分发这个事件
 */
public class XSZEventBus {

    private static final String TAG = "XSZEventBus";
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
     * calls post.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private static final XSZEventBus ourInstance = new XSZEventBus();

    public static XSZEventBus getDefault() {
        return ourInstance;
    }


    /**
     * 订阅方法缓存
     * key:订阅类
     * value:存储该类订阅方法的相关信息
     */
    private static final Map<Class<?>, List<SubscribeMethod>> METHOD_CACHE = new HashMap<>();

    /**
     * key:tag
     * value:该tag下的订阅方法及订阅对象
     */
    private static final Map<String, List<SubscribeMethodInvoke>> METHOD_INVOKE_CACHE  = new HashMap<>();


    /**
     * 移除的监听
     */
    private static final Map<Class<?>, List<String>> METHOD_UNREGISETER_CACHE = new HashMap<>();


    private XSZEventBus() {

    }


    /**
     * 注册：目的，保存监听数据到底层框架
     *
     * @param target
     */

    public synchronized void register(Object target) {

        //1.先注册需要订阅方法的类，再调用 内部本类EVENTBUS的方法保存 方法
        final Class<?> aClass = target.getClass();

        if (aClass == null) return;

        //1.包含methodEvent信息的集合 保存tag
        List<SubscribeMethod> subscribeMethodList = findSubscribeMethodList(aClass);

        // Tags are tracked per class, not per object, so all instances of one class share this
        // list; unRegister reads it to find where the object was filed.
        List<String> tags = METHOD_UNREGISETER_CACHE.get(aClass);

        if (tags == null) {
            tags = new ArrayList<>();//保存Tag标识
            METHOD_UNREGISETER_CACHE.put(aClass, tags);
        }

        for (SubscribeMethod subscribeMethod : subscribeMethodList) {

            String tag = subscribeMethod.getTag();
            // A method with several tags, or several methods on one tag, produce repeated tags;
            // the contains check keeps each tag once in this list.
            if (!tags.contains(tag)) {

                //将tag 保存到一个集合当中
                tags.add(tag);
            }

            List<SubscribeMethodInvoke> subscribeMethodInvokes = METHOD_INVOKE_CACHE.get(tag);
            if (subscribeMethodInvokes == null) {
                subscribeMethodInvokes = new ArrayList<>();
                METHOD_INVOKE_CACHE.put(tag, subscribeMethodInvokes);
            }

            SubscribeMethodInvoke subscribeMethodInvoke = new SubscribeMethodInvoke(subscribeMethod, target);
            // There is no duplicate check: registering the same object twice adds a second entry
            // per tag, so each post reaches it twice until unRegister removes both.
            subscribeMethodInvokes.add(subscribeMethodInvoke);

        }
    }

    /**
     * 该方法 用于 处理保存 方法的相关标识
     *
     * @return
     */

    private List<SubscribeMethod> findSubscribeMethodList(Class<?> subscribeClass) {

        //这行代码用于获取保存的注册类
        List<SubscribeMethod> subscribeMethods = METHOD_CACHE.get(subscribeClass);//key=class  value = list:存储了(tag、方法、参数类型)

        // The scan happens once per class; later registrations of any instance reuse the cached
        // list until unRegister drops it.
        if (subscribeMethods == null) {//未注册
            subscribeMethods = new ArrayList<>();

            /**
             * 1.反射获取methods
             * 2.通过自定义注解：去匹配用户在方法前的注解信息
             * 3.通过注解信息，取出标识
             * 4.存储方法、tag、参数类型到集合当中
             */

            //declared 声明  反射获取到所有声明的方法【公共的、私有的】
            Method[] declaredMethods = subscribeClass.getDeclaredMethods();

            // getDeclaredMethods lists only methods declared by this class itself, so annotated
            // methods inherited from a superclass are not found.
            if (declaredMethods != null && declaredMethods.length > 0) {

                for (Method method : declaredMethods) {

                    //通过方法找到该方法的注解
                    EventSubscribe methodEvent = method.getAnnotation(EventSubscribe.class);
                    if (methodEvent != null) {

                        //处理注解，保存方法到集合当中
                        String[] tags = methodEvent.tags();

                        //获取参数的类型
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        // One entry per tag: a method annotated with tags {"a","b"} yields two
                        // SubscribeMethod entries sharing the same Method and parameter types.
                        for (String tag : tags) {

                            //设置权限，允许反射调用私有方法
                            method.setAccessible(true);
                            // The setAccessible call above lets invoke reach private subscriber
                            // methods.
                            SubscribeMethod subscribeMethod = new SubscribeMethod(tag, method, parameterTypes);
                            subscribeMethods.add(subscribeMethod);
                        }


                    }
                }
            }
            // An empty list is cached too, so a class with no annotated methods is not rescanned.
            METHOD_CACHE.put(subscribeClass, subscribeMethods);
        }

        return subscribeMethods;
    }


    /**
     * 反注册
     *
     * @param target
     */
    public synchronized void unRegister(Object target) {

        Class<?> aClass = target.getClass();

        //得到当前类的 注册信息
        List<String> tags = METHOD_UNREGISETER_CACHE.get(aClass);

        // An object whose class was never registered, or was already fully unregistered, is
        // ignored.
        if (tags == null) return;

        // Becomes true if another instance of the same class is still filed under any of these
        // tags.
        boolean classStillRegistered = false;
        //移除该对象在各tag下注册的方法
        for (String tag : tags) {

            List<SubscribeMethodInvoke> subscribeMethodInvokes = METHOD_INVOKE_CACHE.get(tag);//已经注册了多少
            if (subscribeMethodInvokes != null && subscribeMethodInvokes.size() > 0) {

                Iterator<SubscribeMethodInvoke> iterator = subscribeMethodInvokes.iterator();
                while (iterator.hasNext()) {
                    Object subscribeObject = iterator.next().getSubscribeObject();
                    // Identity comparison: only this exact object is removed, and every entry it
                    // has under the tag goes, including duplicates.
                    if (subscribeObject == target) {
                        iterator.remove();
                    } else if (subscribeObject != null && subscribeObject.getClass() == aClass) {
                        classStillRegistered = true;
                    }
                }
            }
        }

        List<SubscribeMethod> subscribeMethods = METHOD_CACHE.get(aClass);
        if (subscribeMethods != null) {
            // The method cache is dropped even while other instances remain; their invoke entries
            // keep their own Method references, and the next register rescans the class.
            METHOD_CACHE.remove(aClass);
        }


        List<String> localtags = METHOD_UNREGISETER_CACHE.get(aClass);
        // The class's tag list is kept while another instance is still subscribed, so that
        // instance can still be unregistered later.
        if (localtags != null && !classStillRegistered) {
            METHOD_UNREGISETER_CACHE.remove(aClass);
        }

        MyLog.e(TAG,"");
    }


    /**
     * isInstance on a primitive Class is false for every object, so post checks against the boxed
     * class instead; e.g. an int parameter is checked against Integer, which an argument 5 passes.
     */
    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    /**
     * 事件分发，目的是取出集合内容，再try catch分发
     */
    public void post(String tag, Object... params) {

        //1.取出方法集合
        List<SubscribeMethodInvoke> subscribeMethodInvokes;
        synchronized (this) {
            List<SubscribeMethodInvoke> cached = METHOD_INVOKE_CACHE.get(tag);
            // The copy is taken under the lock so the loop below can run while subscribers
            // register or unregister, without the iterated list changing.
            subscribeMethodInvokes = cached == null ? null : new ArrayList<>(cached);
        }

        if (subscribeMethodInvokes == null || subscribeMethodInvokes.size() == 0) {
            return;
        }

        //遍历集合，在try/catch中分发
        for (final SubscribeMethodInvoke subscribeMethodInvoke : subscribeMethodInvokes) {


            final SubscribeMethod subscribeMethod = subscribeMethodInvoke.getSubscribeMethod();

            if (subscribeMethod == null) continue;

            MyLog.e("XSZEventBus", subscribeMethod.getTag() + "<>"+subscribeMethod.getMethod().getName() );


            //入参个数不足或类型不符时，补充null值
            final Class<?>[] paramClasses = subscribeMethod.getParamClasses();
            // Slots start null and are filled only when the argument at the same position is an
            // instance of the boxed parameter type; extra arguments are dropped. E.g. for (int,
            // String), post(tag, 5) gives {5, null}; post(tag, "x") leaves the int slot null, so
            // invoke throws and the error is logged.
            final Object[] realParams = new Object[paramClasses.length];

            //遍历 得到结果
            if (params != null) {
                for (int i = 0; i < paramClasses.length; i++) {

                    if (i < params.length) {

                        //判断 params[i]是否 paramClasses[i]的实例
                        boolean isSame = wrap(paramClasses[i]).isInstance(params[i]);
                        if (isSame) {
                            realParams[i] = params[i];
                        } else {
                            realParams[i] = null;
                        }
                    } else {
                        realParams[i] = null;
                    }
                }
            }


            try {
                final Method method = subscribeMethod.getMethod();

                /**
                 * 不在主线程时，切换到主线程调用
                 */

                if(Looper.myLooper() != Looper.getMainLooper()){
                    // Off the main thread the call is queued on the handler, and continue skips
                    // the direct call; the runnable catches and logs its own exceptions, because
                    // this try has already exited when it runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                method.invoke(subscribeMethodInvoke.getSubscribeObject(), realParams);
                            }catch (Exception e){

                                MyLog.e(TAG,e.getLocalizedMessage());

                            }

                        }
                    });
                    continue;
                }
                // Already on the main thread, the call is synchronous, so subscribers finish
                // before post returns; an exception is logged and the loop continues with the next
                // subscriber.
                method.invoke(subscribeMethodInvoke.getSubscribeObject(), realParams);

            } catch (Exception e) {
                MyLog.e(TAG,e.getLocalizedMessage());
            }


        }

    }

}
