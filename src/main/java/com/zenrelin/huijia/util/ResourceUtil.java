/*
 * Looks up Android resource IDs by name at run time, always using the application instance from
 * EHomeApplication.getInstance(). Each typed getter passes a fixed resource type to
 * getResuorceIDByName, which ends in Resources.getIdentifier. The two styleable lookups instead
 * read static fields of the generated R$styleable class by reflection.
 */
package com.zenrelin.huijia.util;

import android.content.Context;

import com.zenrelin.huijia.framework.EHomeApplication;

import java.lang.reflect.Field;

public class ResourceUtil {

    /**
     * Each wrapper passes the resource type name that getIdentifier matches. For example,
     * getColorIDByName("primary") looks up R.color.primary and gives 0 if no such resource exists.
     */
    public static int getColorIDByName(String resourceName) {
        return getResuorceIDByName(resourceName, "color");
    }

    public static int getAnimIDByName(String resourceName) {
        return getResuorceIDByName(resourceName, "anim");
    }

    public static int getArrayIDByName(String resourceName) {
        return getResuorceIDByName(resourceName, "array");
    }

    public static int getAttrIDByName(String resourceName) {
        return getResuorceIDByName(resourceName, "attr");
    }

    public static int getDimenIDByName(String resourceName) {
        return getResuorceIDByName(resourceName, "dimen");
    }

    public static int getDrawableIDByName(String resourceName) {
        return getResuorceIDByName(resourceName, "drawable");
    }

    public static int getIDByName(String resourceName) {
        return getResuorceIDByName(resourceName, "id");
    }

    public static int getIntegerIDByName(String resourceName) {
        return getResuorceIDByName(resourceName, "integer");
    }

    public static int getStringIDByName(String resourceValue) {
        return getResuorceIDByName(resourceValue, "string");
    }

    public static int getLayoutIDByName(String resourceName) {
        return getResuorceIDByName(resourceName, "layout");
    }

    public static int getMenuIDByName(String resourceName) {
        return getResuorceIDByName(resourceName, "menu");
    }

    public static int getStyleIDByName(String resourceName) {
        return getResuorceIDByName(resourceName, "style");
    }

    public static int getXmlIDByName(String resourceName) {
        return getResuorceIDByName(resourceName, "xml");
    }

    public static int getRawIDByName(String resourceName) {
        return getResuorceIDByName(resourceName, "raw");
    }

    /**
     * Returns the int[] of attribute IDs for a declare-styleable name, or null when no field
     * matches or reflection fails. The '$' names the nested class as the class loader sees it, and
     * get(null) works because R fields are static.
     */
    public static final int[] getResourceDeclareStyleableIntArray(String name) {
        try {
            Field[] fields = Class.forName(
                    EHomeApplication.getInstance().getPackageName() + ".R$styleable").getFields();
            for (Field f : fields) {
                if (f.getName().equals(name)) {
                    return (int[]) f.get(null);
                }
            }
        } catch (Exception e) {
            LogUtil.logError("", e);
        }

        return null;
    }

    public static int getStyleableIDByName(String name) {
        String appPackage = EHomeApplication.getInstance().getPackageName();
        String className = appPackage + ".R$styleable";
        try {
            Class<?> styleable = Class.forName(className);

            for (Field field : styleable.getFields()) {
                String fieldName = field.getName();
                if (fieldName.equals(name)) {

                    // R$styleable holds both int[] arrays and int indices. If the name matches an
                    // array field, this cast throws, the catch logs it, and 0 is returned.
                    return (Integer) field.get(null);
                }
            }
        } catch (Exception e) {
            LogUtil.logError("", e);
        }

        return 0;
    }

    public static String getString(String resourceName) {
        // An unknown name yields ID 0, and Resources.getString then throws
        // Resources.NotFoundException instead of returning null.
        return EHomeApplication.getInstance().getResources().getString(getStringIDByName(resourceName));
    }

    public static int getResuorceIDByName(String resourceName, String resourceType) {
        return getResourceIDByName(EHomeApplication.getInstance(), resourceName, resourceType);
    }

    private static int getResourceIDByName(Context context, String resourceName, String resourceType) {
        int id = 0;
        // With no context the lookup is skipped and the result is 0, the same value getIdentifier
        // returns for an unknown name.
        if (context != null) {
            id = context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
        }
        return id;
    }
}
