/*
 * Defines a Binder IPC contract with three calls, identified by transaction codes 1 (n0), 2 (e2)
 * and 3 (S1), together with both ends of the channel. The stub a_2 runs on the serving side: it
 * checks the interface token, unpacks each argument from the incoming Parcel and forwards it to
 * MultiInstanceInvalidationService$a. The proxy a_3 runs on the calling side and writes the token
 * and arguments into a Parcel before sending it through the remote IBinder. Both sides must agree
 * on the code and on the order of the fields, or the reads go out of step.
 */
package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMultiInstanceInvalidationService extends IInterface {

    /**
     * Dispatch casts this to MultiInstanceInvalidationService$a, so a subclass of any other type
     * throws ClassCastException on codes 1 to 3.
     */
    public static abstract class a_2 extends Binder implements IMultiInstanceInvalidationService {
        public static final int r;

        static {
            r = 0;
        }

        public a_2() {
            // Registering the descriptor lets queryLocalInterface in the same process return this
            // object itself rather than a proxy.
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
        }

        @Override // android.os.IInterface
        public final IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public final boolean onTransact(int i, Parcel data, Parcel parcel2, int flags) throws RemoteException {
            IMultiInstanceInvalidationCallback callback = null;
            // Codes from FIRST_CALL_TRANSACTION up to 16777215 (LAST_CALL_TRANSACTION) must start
            // with the token that the proxy writes; enforceInterface throws SecurityException on a
            // mismatch.
            if (i >= IBinder.FIRST_CALL_TRANSACTION && i <= 16777215) {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            }
            // INTERFACE_TRANSACTION asks which interface this binder serves, so the reply is just
            // the descriptor.
            if (i == IBinder.INTERFACE_TRANSACTION) {
                parcel2.writeString("androidx.room.IMultiInstanceInvalidationService");
                return true;
            }
            switch (i) {
                case IBinder.FIRST_CALL_TRANSACTION /* 1 */: {
                    // A null binder leaves callback null. A local object that implements the
                    // callback interface is used directly, and anything else is wrapped in a
                    // proxy.
                    IBinder strongBinder = data.readStrongBinder();
                    if (strongBinder != null) {
                        IInterface queryLocalInterface = strongBinder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                        if (queryLocalInterface != null && (queryLocalInterface instanceof IMultiInstanceInvalidationCallback)) {
                            callback = (IMultiInstanceInvalidationCallback) queryLocalInterface;
                        } else {
                            callback = new IMultiInstanceInvalidationCallback.a_2.a_3(strongBinder);
                        }
                    }
                    int n0 = ((MultiInstanceInvalidationService$a) this).n0(callback, data.readString());
                    // The reply holds the no-exception header followed by the int, which matches
                    // readException and then readInt in the proxy's n0.
                    parcel2.writeNoException();
                    parcel2.writeInt(n0);
                    return true;
                }
                // Unpacks the callback as code 1 does, but the second argument is an int and the
                // reply carries only the no-exception header.
                case 2: {
                    IBinder strongBinder2 = data.readStrongBinder();
                    if (strongBinder2 != null) {
                        IInterface queryLocalInterface2 = strongBinder2.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                        if (queryLocalInterface2 == null || !(queryLocalInterface2 instanceof IMultiInstanceInvalidationCallback)) {
                            callback = new IMultiInstanceInvalidationCallback.a_2.a_3(strongBinder2);
                        } else {
                            callback = (IMultiInstanceInvalidationCallback) queryLocalInterface2;
                        }
                    }
                    ((MultiInstanceInvalidationService$a) this).e2(callback, data.readInt());
                    parcel2.writeNoException();
                    return true;
                }
                // The proxy sends this code one-way, so no reply is written. The int is read
                // before the string array because that is the order in which S1 writes them.
                case 3: {
                    ((MultiInstanceInvalidationService$a) this).S1(data.readInt(), data.createStringArray());
                    return true;
                }
                default:
                    // Unknown codes fall through to the default Binder handling.
                    return super.onTransact(i, data, parcel2, flags);
            }
        }

        /**
         * Each method writes the token first and then its arguments in exactly the order that
         * onTransact reads them back.
         */
        public static final class a_3 implements IMultiInstanceInvalidationService {
            public final IBinder r;

            @Override // androidx.room.IMultiInstanceInvalidationService
            public final void S1(int i, String[] strArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    obtain.writeInt(i);
                    obtain.writeStringArray(strArr);
                    // FLAG_ONEWAY makes transact return without waiting and without a reply
                    // parcel, so a failure on the serving side never reaches this caller.
                    this.r.transact(3, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    obtain.recycle();
                }
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.r;
            }

            public a_3(IBinder iBinder) {
                this.r = iBinder;
            }

            @Override // androidx.room.IMultiInstanceInvalidationService
            public final int n0(IMultiInstanceInvalidationCallback callback, String str) {
                try {
                    Parcel obtain = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                        obtain.writeStrongInterface(callback);
                        obtain.writeString(str);
                        // This is a blocking call. readException rethrows any exception the
                        // serving side wrote, and it runs before the int is read.
                        this.r.transact(1, obtain, obtain2, 0);
                        obtain2.readException();
                        return obtain2.readInt();
                    } finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                } catch (Throwable e) {
                    // Lets the checked RemoteException escape from a method that declares none.
                    throw rethrow(e);
                }
            }

            @Override // androidx.room.IMultiInstanceInvalidationService
            public final void e2(IMultiInstanceInvalidationCallback callback, int i) {
                try {
                    Parcel obtain = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                        obtain.writeStrongInterface(callback);
                        obtain.writeInt(i);
                        // Returns nothing, but readException still surfaces a failure reported by
                        // the serving side.
                        this.r.transact(2, obtain, obtain2, 0);
                        obtain2.readException();
                    } finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            // Rethrows any throwable, checked ones included, without declaring it.
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    void S1(int i, String[] strArr) throws RemoteException;

    void e2(IMultiInstanceInvalidationCallback callback, int i);

    int n0(IMultiInstanceInvalidationCallback callback, String str);
}
