/*
 * A checked exception, so callers of Inventory.getInstance and Register.getInstance must handle
 * the case where init has not run.
 */
package info.galdavia.myandroidpos.androidposlite.techicalservices;

/**
 * Thrown by a singleton asked for before DatabaseManager has handed it its DAO.
 */
public class NoDaoSetException extends Exception {

    public NoDaoSetException() {
        super("No DAO is set: DatabaseManager.init has not run");
    }
}
