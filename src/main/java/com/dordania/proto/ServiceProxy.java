/*
 * Builds a java.lang.reflect.Proxy whose handler runs once per call and keeps no state of its own
 * between calls.
 */
package com.dordania.proto;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes a service interface (LoginService, UserService, ...) into calls of a ServiceInvoker: each
 * method call becomes invoke(interface name, method name, request, parser of the method's
 * ResponseType, timeout), the interfaces' milliseconds turned into the invoker's seconds.
 */
public class ServiceProxy {

  @SuppressWarnings("unchecked")
  public static <T> T create(final Class<T> serviceClass, final ServiceInvoker invoker) {
    return (T) Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class<?>[] { serviceClass }, new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Methods of Object, such as toString, equals and hashCode, run on the handler object
        // itself and are never passed to the invoker.
        if (method.getDeclaringClass() == Object.class) {
          return method.invoke(this, args);
        }
        Class<?> responseType = method.getAnnotation(ResponseType.class).value();
        // parser() is the static accessor that generated protobuf message classes provide. It is
        // looked up by reflection on every call.
        Parser<MessageLite> parser = (Parser<MessageLite>) responseType.getMethod("parser").invoke(null);
        int timeoutMillis = (Integer) args[1];
        // Integer division: 1500 ms gives 1 s, and 999 ms gives 0 s.
        return invoker.invoke(serviceClass.getSimpleName(), method.getName(), (MessageLite) args[0], parser, timeoutMillis / 1000);
      }
    });
  }

}
