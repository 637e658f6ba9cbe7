package sylanix.sdk;

/**
 * A pay app the TV pay service lists (CorePayActivity.otherPayMap): its type id, name, and the
 * activity (package, class, action) that takes the order.
 */
public class PayTypeInfo {
    private final String typeId;
    private final String name;
    private final String packageName;
    private final String className;
    private final String action;

    public PayTypeInfo(String typeId, String name, String packageName, String className, String action) {
        this.typeId = typeId;
        this.name = name;
        this.packageName = packageName;
        this.className = className;
        this.action = action;
    }

    public String getPayType() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    @Override
    public String toString() {
        return "PayTypeInfo[" + typeId + ", " + name + ", " + packageName + "/" + className + ", " + action + "]";
    }
}
