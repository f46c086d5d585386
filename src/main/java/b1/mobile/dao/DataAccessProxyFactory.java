/*
 * Wraps a DataAccess implementation class in a JDK dynamic proxy, so that every call through the
 * returned object goes to a DemoModeHandler holding its own instance of that class.
 */
package b1.mobile.dao;

import android.util.Log;

import app.mobile.dao.access.DataAccess;

import java.lang.reflect.Proxy;

public class DataAccessProxyFactory {
    public static DataAccess createProxy(Class<? extends DataAccess> clazz) {
        DataAccess proxy;
        try {
            DemoModeHandler handler = new DemoModeHandler(clazz);
            proxy = (DataAccess) Proxy.newProxyInstance(DataAccessProxyFactory.class.getClassLoader(),
                    new Class[]{DataAccess.class}, handler);
        } catch (Exception e) {
            // Any failure while building the target, such as a class without an accessible
            // no-argument constructor, yields null, so callers must check the result. The proxy
            // implements only DataAccess, so casting it to the concrete class fails.
            proxy = null;
            Log.v("",String.valueOf(e.getMessage()));
        }

        return proxy;
    }
}
