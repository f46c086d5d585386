/*
 * Invocation handler behind DataAccessProxyFactory. It creates one instance of the target class
 * and forwards each proxied call to it by reflection. In demo mode, a method carrying MethodTag on
 * the target class or its supertypes is not run; instead the listener is told it failed.
 */
package b1.mobile.dao;

import app.mobile.annotation.MethodTag;
import app.mobile.dao.access.DataAccess;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.AppPreferences;
import app.mobile.util.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DemoModeHandler implements InvocationHandler {
    private Object dao;

    public DemoModeHandler(Class<? extends DataAccess> clazz) throws Exception {
        dao = clazz.newInstance();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // In demo mode, methods tagged with MethodTag fail instead of being invoked
        if (AppPreferences.getInstance().isDemoMode()
                && ReflectUtils.hasInheritedAnnotation(dao.getClass(), method, MethodTag.class)) {

            // Assumes the tagged method takes the business object first and the listener second,
            // as get and save do. It returns null because those methods are void.
            return failForbidden((DataAccessListener) args[1], (CancellableDataAccess) args[0],
                    new MethodForbiddenOnDemoException());
        }
        try {
            return method.invoke(dao, args);
        } catch (InvocationTargetException e) {
            // Unwraps reflection's wrapper so callers see the target's own exception.
            throw e.getCause() != null ? e.getCause() : e;
        }
    }

    private Object failForbidden(DataAccessListener listener, CancellableDataAccess methodInput, Throwable error) {
        listener.onDataAccessFailed(methodInput, error);
        return null;
    }
}
