/*
 * Groups a template's root info with its elements, linkage rules, and input and output device
 * lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ModelBundle {

    /**
     * 模版信息
     */
    public ConfigRoot           root;
    /**
     * 模版元素
     */
    public List<ItemEntry>      items;
    /**
     * 联动信息
     */
    public List<EndPointInfo>   rules;
    /**
     * 输入端设备集合
     */
    public List<FamilyDeviceInfo> inputs;
    /**
     * 输出端设备集合
     */
    public List<FamilyDeviceInfo> outputs;

    /**
     * All four lists start empty and non-null, so callers can add to them at once; root stays null
     * until assigned.
     */
    public ModelBundle() {
        items = new ArrayList<ItemEntry>();
        rules = new ArrayList<EndPointInfo>();
        inputs = new ArrayList<FamilyDeviceInfo>();
        outputs = new ArrayList<FamilyDeviceInfo>();
    }
}
