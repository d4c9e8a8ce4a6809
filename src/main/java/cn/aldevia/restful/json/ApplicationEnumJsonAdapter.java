/*
 * Converts each XLinkRestfulEnum type to the value its getValue() returns when Gson writes JSON,
 * and back from that value when Gson reads it. ValueAdapter does both directions from the array of
 * constants it is given. Each subclass only passes its enum's values() and says how one constant
 * yields its value, so supporting another enum takes one small subclass plus its registration with
 * Gson. Reading walks the constants in declaration order and compares texts, one pass per value
 * read.
 */
package cn.aldevia.restful.json;

import cn.aldevia.restful.XLinkRestfulEnum;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapters that map each XLinkRestfulEnum to and from its value.
 */
public class ApplicationEnumJsonAdapter {

    /**
     * Values are matched as text, so a constant whose value is 1 reads from both 1 and "1". A
     * value that matches no constant reads as null.
     */
    public abstract static class ValueAdapter<E extends Enum<E>> implements JsonSerializer<E>, JsonDeserializer<E> {
        /**
         * Set once from values(), so it is in declaration order; deserialize returns the first
         * constant whose value text matches, which settles which constant wins when two share a
         * value.
         */
        public final E[] constants;

        /**
         * A null array makes deserialize throw NullPointerException at the loop; an empty one
         * makes every value read as null.
         */
        public ValueAdapter(E[] constants) {
            this.constants = constants;
        }

        /**
         * Its result drives both directions: serialize writes it as is, and deserialize compares
         * String.valueOf of it, so a null result writes JSON null and matches only the text
         * "null".
         */
        public abstract Object valueOf(E constant);

        @Override
        public JsonElement serialize(E src, Type typeOfSrc, JsonSerializationContext context) {
            // context.serialize picks the JSON form from the runtime type of the value, so an
            // Integer becomes a JSON number and a String becomes a JSON string.
            return context.serialize(valueOf(src));
        }

        @Override
        public E deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Reduces the JSON primitive to its text first. A number written as 1.0 gives "1.0",
            // which differs from String.valueOf(1), so it reads as null. A JSON object has no text
            // form and makes getAsString throw.
            String text = json.getAsString();
            for (E constant : constants) {
                // Exact, case-sensitive text comparison with no trimming, so " 1" matches nothing.
                if (String.valueOf(valueOf(constant)).equals(text)) {
                    return constant;
                }
            }
            // A field of this enum type is then set to null rather than the read failing, so code
            // reading it must allow for null.
            return null;
        }
    }

    /**
     * Every subclass below follows this pattern: the constructor passes the enum's values() and
     * valueOf returns getValue(), whose type sets the JSON form.
     */
    public static class DeviceAuthorityAdapter extends ValueAdapter<XLinkRestfulEnum.DeviceAuthority> {
        public DeviceAuthorityAdapter() {
            super(XLinkRestfulEnum.DeviceAuthority.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.DeviceAuthority constant) {
            // The constant's getValue() is what goes on the wire; its name never appears in the
            // JSON.
            return constant.getValue();
        }
    }

    /**
     * Each adapter instance holds its own values() array, since values() returns a fresh copy, so
     * adapters never share constant arrays.
     */
    public static class SortAdapter extends ValueAdapter<XLinkRestfulEnum.Sort> {
        public SortAdapter() {
            super(XLinkRestfulEnum.Sort.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.Sort constant) {
            return constant.getValue();
        }
    }

    /**
     * UserSource fields appear in AuthRequest, AuthAbroadRequest and EmailRegisterRequest; once
     * this adapter is registered, those fields carry the getValue() result.
     */
    public static class UserSourceAdapter extends ValueAdapter<XLinkRestfulEnum.UserSource> {
        public UserSourceAdapter() {
            super(XLinkRestfulEnum.UserSource.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.UserSource constant) {
            return constant.getValue();
        }
    }

    /**
     * getValue() is called once per constant on each read, so any side effect in a value method
     * would run that many times.
     */
    public static class UserStatusAdapter extends ValueAdapter<XLinkRestfulEnum.UserStatus> {
        public UserStatusAdapter() {
            super(XLinkRestfulEnum.UserStatus.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.UserStatus constant) {
            return constant.getValue();
        }
    }

    /**
     * Covers EmailRegisterRequest.localLang, written under the local_lang key.
     */
    public static class LocalLangAdapter extends ValueAdapter<XLinkRestfulEnum.LocalLang> {
        public LocalLangAdapter() {
            super(XLinkRestfulEnum.LocalLang.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.LocalLang constant) {
            return constant.getValue();
        }
    }

    public static class OperateSystemAdapter extends ValueAdapter<XLinkRestfulEnum.OperateSystem> {
        public OperateSystemAdapter() {
            super(XLinkRestfulEnum.OperateSystem.values());
        }

        /**
         * OperateSystem values likewise go out as getValue(); reading accepts only texts equal to
         * one of them.
         */
        @Override
        public Object valueOf(XLinkRestfulEnum.OperateSystem constant) {
            return constant.getValue();
        }
    }

    public static class MessageTypeAdapter extends ValueAdapter<XLinkRestfulEnum.MessageType> {
        public MessageTypeAdapter() {
            super(XLinkRestfulEnum.MessageType.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.MessageType constant) {
            return constant.getValue();
        }
    }

    /**
     * A value the server sends that this enum does not know reads as null here instead of breaking
     * the whole response.
     */
    public static class MessageInformTypeAdapter extends ValueAdapter<XLinkRestfulEnum.MessageInformType> {
        public MessageInformTypeAdapter() {
            super(XLinkRestfulEnum.MessageInformType.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.MessageInformType constant) {
            return constant.getValue();
        }
    }

    /**
     * Deserialize cost grows with the number of constants, since each read is a linear scan over
     * this array.
     */
    public static class ShareModeAdapter extends ValueAdapter<XLinkRestfulEnum.ShareMode> {
        public ShareModeAdapter() {
            super(XLinkRestfulEnum.ShareMode.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.ShareMode constant) {
            return constant.getValue();
        }
    }

    public static class ShareStatusAdapter extends ValueAdapter<XLinkRestfulEnum.ShareStatus> {
        public ShareStatusAdapter() {
            super(XLinkRestfulEnum.ShareStatus.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.ShareStatus constant) {
            return constant.getValue();
        }
    }

    public static class DeviceSubscribeRoleAdapter extends ValueAdapter<XLinkRestfulEnum.DeviceSubscribeRole> {
        public DeviceSubscribeRoleAdapter() {
            super(XLinkRestfulEnum.DeviceSubscribeRole.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.DeviceSubscribeRole constant) {
            return constant.getValue();
        }
    }

    public static class SubscribeSourceAdapter extends ValueAdapter<XLinkRestfulEnum.SubscribeSource> {
        public SubscribeSourceAdapter() {
            super(XLinkRestfulEnum.SubscribeSource.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.SubscribeSource constant) {
            return constant.getValue();
        }
    }

    /**
     * When getValue() returns a number, the server may send it bare or quoted and it still maps to
     * the same constant.
     */
    public static class DataPointTypeAdapter extends ValueAdapter<XLinkRestfulEnum.DataPointType> {
        public DataPointTypeAdapter() {
            super(XLinkRestfulEnum.DataPointType.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.DataPointType constant) {
            return constant.getValue();
        }
    }

    public static class CreatorTypeAdapter extends ValueAdapter<XLinkRestfulEnum.CreatorType> {
        public CreatorTypeAdapter() {
            super(XLinkRestfulEnum.CreatorType.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.CreatorType constant) {
            return constant.getValue();
        }
    }

    public static class DataPointSourceAdapter extends ValueAdapter<XLinkRestfulEnum.DataPointSource> {
        public DataPointSourceAdapter() {
            super(XLinkRestfulEnum.DataPointSource.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.DataPointSource constant) {
            return constant.getValue();
        }
    }

    /**
     * Bound to XLinkRestfulEnum.OwnerType; its values() fill the scanned array.
     */
    public static class OwerTypeAdapter extends ValueAdapter<XLinkRestfulEnum.OwnerType> {
        public OwerTypeAdapter() {
            super(XLinkRestfulEnum.OwnerType.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.OwnerType constant) {
            return constant.getValue();
        }
    }

    public static class NotifyTypeAdapter extends ValueAdapter<XLinkRestfulEnum.NotifyType> {
        public NotifyTypeAdapter() {
            super(XLinkRestfulEnum.NotifyType.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.NotifyType constant) {
            return constant.getValue();
        }
    }

    /**
     * serialize never looks at constants; only deserialize scans them.
     */
    public static class BroadcastMessageTypeAdapter extends ValueAdapter<XLinkRestfulEnum.BroadcastMessageType> {
        public BroadcastMessageTypeAdapter() {
            super(XLinkRestfulEnum.BroadcastMessageType.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.BroadcastMessageType constant) {
            return constant.getValue();
        }
    }

    public static class BroadcastActionTypeAdapter extends ValueAdapter<XLinkRestfulEnum.BroadcastActionType> {
        public BroadcastActionTypeAdapter() {
            super(XLinkRestfulEnum.BroadcastActionType.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.BroadcastActionType constant) {
            return constant.getValue();
        }
    }

    /**
     * Covers AuthAbroadRequest.oauthVersion, the oauth_version key that the abroad sign-in adds.
     */
    public static class OauthVersionAdapter extends ValueAdapter<XLinkRestfulEnum.OauthVersion> {
        public OauthVersionAdapter() {
            super(XLinkRestfulEnum.OauthVersion.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.OauthVersion constant) {
            return constant.getValue();
        }
    }

    /**
     * HomeType and HomeUserType are separate enums with separate adapters, so a value matching one
     * is never looked up in the other.
     */
    public static class HomeTypeAdapter extends ValueAdapter<XLinkRestfulEnum.HomeType> {
        public HomeTypeAdapter() {
            super(XLinkRestfulEnum.HomeType.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.HomeType constant) {
            return constant.getValue();
        }
    }

    public static class HomeUserTypeAdapter extends ValueAdapter<XLinkRestfulEnum.HomeUserType> {
        public HomeUserTypeAdapter() {
            super(XLinkRestfulEnum.HomeUserType.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.HomeUserType constant) {
            return constant.getValue();
        }
    }

    public static class InvitationStatusAdapter extends ValueAdapter<XLinkRestfulEnum.InvitationStatus> {
        public InvitationStatusAdapter() {
            super(XLinkRestfulEnum.InvitationStatus.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.InvitationStatus constant) {
            return constant.getValue();
        }
    }

    public static class InboxMessageTypeAdapter extends ValueAdapter<XLinkRestfulEnum.InboxMessageType> {
        public InboxMessageTypeAdapter() {
            super(XLinkRestfulEnum.InboxMessageType.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.InboxMessageType constant) {
            return constant.getValue();
        }
    }

    /**
     * MessageCreatorType gets its own subclass like the rest; the shared logic lives only in
     * ValueAdapter, so a change there applies to every enum at once.
     */
    public static class MessageCreatorTypeAdapter extends ValueAdapter<XLinkRestfulEnum.MessageCreatorType> {
        public MessageCreatorTypeAdapter() {
            super(XLinkRestfulEnum.MessageCreatorType.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.MessageCreatorType constant) {
            return constant.getValue();
        }
    }

    public static class InvitationTypeAdapter extends ValueAdapter<XLinkRestfulEnum.InvitationType> {
        public InvitationTypeAdapter() {
            super(XLinkRestfulEnum.InvitationType.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.InvitationType constant) {
            return constant.getValue();
        }
    }

    /**
     * Converts in both directions for PluginRole, so one registration serves requests and
     * responses alike.
     */
    public static class PluginRoleAdapter extends ValueAdapter<XLinkRestfulEnum.PluginRole> {
        public PluginRoleAdapter() {
            super(XLinkRestfulEnum.PluginRole.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.PluginRole constant) {
            return constant.getValue();
        }
    }

    public static class StatisticFinenessAdapter extends ValueAdapter<XLinkRestfulEnum.StatisticFineness> {
        public StatisticFinenessAdapter() {
            super(XLinkRestfulEnum.StatisticFineness.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.StatisticFineness constant) {
            return constant.getValue();
        }
    }

    public static class StatisticModeAdapter extends ValueAdapter<XLinkRestfulEnum.StatisticMode> {
        public StatisticModeAdapter() {
            super(XLinkRestfulEnum.StatisticMode.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.StatisticMode constant) {
            return constant.getValue();
        }
    }

    /**
     * Two push-message enums follow, each with its own adapter, because an adapter serves exactly
     * one enum type.
     */
    public static class PushMessageOpenTypeAdapter extends ValueAdapter<XLinkRestfulEnum.PushMessageOpenType> {
        public PushMessageOpenTypeAdapter() {
            super(XLinkRestfulEnum.PushMessageOpenType.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.PushMessageOpenType constant) {
            return constant.getValue();
        }
    }

    /**
     * Without a subclass like this for a new XLinkRestfulEnum type, Gson falls back to its default
     * enum handling, which writes constant names.
     */
    public static class PushMessageNotifyTypeAdapter extends ValueAdapter<XLinkRestfulEnum.PushMessageNotifyType> {
        public PushMessageNotifyTypeAdapter() {
            super(XLinkRestfulEnum.PushMessageNotifyType.values());
        }

        @Override
        public Object valueOf(XLinkRestfulEnum.PushMessageNotifyType constant) {
            return constant.getValue();
        }
    }
}
