/*
 * Callback that receives the id of a list entry to delete.
 */
package app.ads;

public interface ItemDeleteListener {
    void deleteItem(long id);
}
