// Stand-in for android.arch.lifecycle:viewmodel, which no registry here serves; support-fragment 28 calls it.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
