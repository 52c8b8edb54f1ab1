// Stand-in for the IM SDK online.bugfly.kim (service.IOperateCallback), whose messaging service
// can't be had: the result of an IM operation. In process every operation ends at once, on the
// thread that asked.
package online.bugfly.kim.service;

public interface IOperateCallback<T> {

    void onStart();

    void onSuccess(T data);

    void onFail(int code, String desc);
}
