/*
 * Base for request parameters: inherited public header fields plus one generic value stored by set
 * and returned by get.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class CommonParamterObject<T> {
    public String ver;
    public String type;
    public String at;
    public String timeStamp;
    public String pUid;
    public String mUid;
    public String from;

    /**
     * Subclasses that extend the raw type see this as Object; it stays null until set.
     */
    private T t;

    public void set(T t) {
        this.t = t;
    }

    public T get() {
        return this.t;
    }
}
