/*
 * Holds one navigation drawer entry: icon and title resource ids, a badge number with a flag to
 * hide it, an int tag, and what selecting it opens, given by a Type, a target class and a
 * parameters string. The full constructor adjusts the badge fields by type, but the setters store
 * values as given, so a later setType or setNumber does not reapply that rule.
 */
package com.tordanor.sanskritsubhasheete.model;

public class DrawerItem {
    private int iconResId;
    private int titleResId;
    private int number;
    private boolean hideNumber;
    private int tag;
    private Type type;
    private Class<?> targetClass;
    private String parameters;

    public DrawerItem() {
    }

    public DrawerItem(int iconResId, int titleResId, int number, boolean hideNumber, int tag, Type type, Class<?> targetClass, String parameters) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.type = type;
        // ACTIVITY and EXTERNAL entries never carry a badge: their number is forced to 0 and
        // hidden whatever was passed, while FRAGMENT keeps the given values.
        this.number = (type == Type.ACTIVITY || type == Type.EXTERNAL) ? 0 : number;
        this.hideNumber = (type == Type.ACTIVITY || type == Type.EXTERNAL) ? true : hideNumber;
        this.tag = tag;
        this.targetClass = targetClass;
        this.parameters = parameters;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isHideNumber() {
        return hideNumber;
    }

    public void setHideNumber(boolean hideNumber) {
        this.hideNumber = hideNumber;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    /**
     * An entry with no target class counts as a logout action; any non-null class, of any type,
     * gives false.
     */
    public boolean isLogoutAction() {
        if (targetClass == null)
            return true;
        return false;
    }

    public enum Type {
        FRAGMENT,
        ACTIVITY,
        EXTERNAL
    }
}
