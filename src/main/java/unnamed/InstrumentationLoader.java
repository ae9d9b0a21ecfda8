/*
 * Finds an optional instrumentation environment at run time through reflection, so the code works
 * whether or not that class is present. The class is resolved by name, its public no-argument
 * getInstance is called with no receiver, and the result is returned only if it implements
 * InstrumentationEnvironment. Every failure step logs and returns null, so callers must handle
 * null.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InstrumentationLoader {
    public static InstrumentationEnvironment loadInstrumentationEnvironment() {
        Class<?> clazz = null;
        Method m = null;
        Object environmentObj = null;

        //load Environment class using reflection
        try {
            clazz = Class.forName("com.splunk.mint.instrumentation.Environment");
        } catch (ClassNotFoundException e) {
            MintLog.logInfo("Instrumentation Environment object can not be located in this runtime");
            return null;
        }

        try {
            // getMethod sees only public methods, inherited ones included.
            m = clazz.getMethod("getInstance");
        } catch (NoSuchMethodException e) {
            MintLog.logWarning("Instrumentation Environment object is not implementing method:getInstance e: " + e);
            e.printStackTrace();
            return null;
        }
        try {
            // An exception thrown inside getInstance arrives wrapped in InvocationTargetException.
            environmentObj = m.invoke(null);
        } catch (InvocationTargetException e) {
            MintLog.logWarning("Instrumentation Environment:getInstance invocation failed e: " + e);
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            MintLog.logWarning("Instrumentation Environment object:getInstance invocation failed e: " + e);
            e.printStackTrace();
            return null;
        }

        //All Good return instance
        if (environmentObj instanceof InstrumentationEnvironment) {
            return (InstrumentationEnvironment) environmentObj;
        } else {
            MintLog.logWarning("Instrumentation Environment object is not implementing interface:"+ InstrumentationEnvironment.class.toString());
            return null;
        }
    }

}
