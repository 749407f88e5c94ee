package com.dordevo.adx.sdk.rule;

import java.lang.reflect.Field;

/**
 * 反射工具类
 */
public final class ReflectUtils {

    /**
     * 获取类中静态变量的值
     * 注意：不能获取私有变量
     *
     * @param clazzName 类名
     * @param fieldName 变量名
     * @return the static field
     */
    public static String getStaticField(String clazzName, String fieldName) {
        String result = null;
        try {
            Class clazz = Class.forName(clazzName);
            // getField sees only public fields, inherited ones included. For a static field, the
            // argument to get is ignored.
            Field field = clazz.getField(fieldName);
            // A missing class or field, or a non-String value (ClassCastException), all yield
            // null.
            result = (String) field.get(clazz);
        } catch (Exception e) {
            // 空 不用处理
        }
        return result;
    }

}
