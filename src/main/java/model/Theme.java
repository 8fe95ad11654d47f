/*
 * Holds one theme row as read. Every field is fixed except notification, which setNotification
 * changes only on this object; nothing here writes it back to the database.
 */
package model;

/**
 * A theme of the content database (table TEMAS).
 */
public class Theme {

    private final int code;
    private final int status;
    private final int type;
    private final int novas;
    private final int order;
    private final String description;
    private final String title;
    private int notification;

    /**
     * Arguments follow field order. Code, status, type, novas and order are all int, so swapped
     * arguments still compile.
     */
    public Theme(int code, int status, int type, int novas, int order, String description,
                 String title, int notification) {
        this.code = code;
        this.status = status;
        this.type = type;
        this.novas = novas;
        this.order = order;
        this.description = description;
        this.title = title;
        this.notification = notification;
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getNovas() {
        return novas;
    }

    public int getOrder() {
        return order;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getNotification() {
        return notification;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }
}
