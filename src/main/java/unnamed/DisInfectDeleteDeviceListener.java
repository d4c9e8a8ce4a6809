/*
 * Handles the result of a device delete request for DisInfectFragment. On completion and on error
 * it first dismisses the fragment's progress indicator. Success then logs the returned string and
 * removes the device from the fragment's adapter by its id. Failure shows a toast and logs the
 * error message.
 */
package unnamed;

import android.widget.Toast;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.listener.XLinkTaskListener;
import cn.aldevia.sdk.v5.model.XDevice;

public class DisInfectDeleteDeviceListener extends XLinkTaskListener<String>
{
  public final DisInfectFragment fragment;
  public final XDevice device;
  
  public DisInfectDeleteDeviceListener(DisInfectFragment paramDisInfectFragment, XDevice paramXDevice)
  {
    this.fragment = paramDisInfectFragment;
    this.device = paramXDevice;
  }
  
  @Override
  public void onComplete(String paramString)
  {
    this.fragment.progressHelper.dismiss();
    AppUtils.v("DisInfectFragment", "删除设备成功:" + paramString);
    this.fragment.adapter.removeDevice(this.device.getDeviceId());
  }
  
  @Override
  public void onError(XLinkCoreException e)
  {
    this.fragment.progressHelper.dismiss();
    // 0 is the value of Toast.LENGTH_SHORT.
    Toast.makeText(this.fragment.getActivity(), this.fragment.getString(StringResourceIds.delete_failure), 0).show();
    AppUtils.v("DisInfectFragment", "删除设备异常:" + e.getMessage());
  }
  
  @Override
  public void onStart() {}
}
