/*
 * Gson serializers for query objects. They turn an order into its plain value and each query
 * condition into a one-key JSON object named after its operator. Date operands are wrapped as
 * {"@date": text}. Every other operand goes through the Gson context, so adapters registered
 * elsewhere still apply.
 */
package cn.aldevia.restful.json;

import cn.aldevia.restful.api.CommonQuery;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class CommonQueryJsonAdapter {

    /**
     * Writes the order as the primitive returned by getValue instead of Gson's default enum form.
     */
    public static class OrderAdapter implements JsonSerializer<CommonQuery.Order> {
        @Override
        public JsonElement serialize(CommonQuery.Order order, Type type, JsonSerializationContext context) {
            return new JsonPrimitive(order.getValue());
        }
    }

    public static class QueryAdapter implements JsonSerializer<CommonQuery.Query> {
        @Override
        public JsonElement serialize(CommonQuery.Query query, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            // A null query produces an empty object instead of JSON null.
            if (null == query) {
                return jsonObject;
            }
            // The branches are tested in this order, and the first matching instanceof decides the
            // key; a subtype matching none falls through to an empty object.
            if (query instanceof CommonQuery.In) {
                CommonQuery.In in = (CommonQuery.In)query;
                // A null or empty $in list produces {} with no $in key.
                if ((null != in.$in) && (in.$in.size() != 0)) {
                    // Only the first element is checked, so the whole list is wrapped as dates
                    // when it starts with a Date. Each item becomes {"@date":
                    // String.valueOf(item)}, which for a Date is its toString text.
                    if (in.$in.get(0) instanceof Date) {
                        JsonArray $in = new JsonArray();
                        for (Object o : in.$in) {
                            JsonObject obj = new JsonObject();
                            obj.addProperty("@date", String.valueOf(o));
                            $in.add(obj);
                        }
                        jsonObject.add("$in", $in);
                    } else {
                        // Non-date lists are handed back to Gson, so element adapters registered
                        // on the same Gson instance apply.
                        jsonObject.add("$in", context.serialize(in.$in));
                    }
                }
                return jsonObject;
            }
            if (query instanceof CommonQuery.Greater) {
                CommonQuery.Greater condition = (CommonQuery.Greater)query;
                // For example, a Greater with $gt = 5 yields {"$gt":5}, and a null $gt yields {}.
                if (null != condition.$gt) {
                    if (condition.$gt instanceof Date) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("@date", String.valueOf(condition.$gt));
                        jsonObject.add("$gt", obj);
                    } else {
                        jsonObject.add("$gt", context.serialize(condition.$gt));
                    }
                }
                return jsonObject;
            }
            if (query instanceof CommonQuery.GreaterAndEqual) {
                CommonQuery.GreaterAndEqual condition = (CommonQuery.GreaterAndEqual)query;
                if (null != condition.$gte) {
                    if (condition.$gte instanceof Date) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("@date", String.valueOf(condition.$gte));
                        jsonObject.add("$gte", obj);
                    } else {
                        jsonObject.add("$gte", context.serialize(condition.$gte));
                    }
                }
                return jsonObject;
            }
            if (query instanceof CommonQuery.Less) {
                CommonQuery.Less condition = (CommonQuery.Less)query;
                if (null != condition.$lt) {
                    if (condition.$lt instanceof Date) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("@date", String.valueOf(condition.$lt));
                        jsonObject.add("$lt", obj);
                    } else {
                        jsonObject.add("$lt", context.serialize(condition.$lt));
                    }
                }
                return jsonObject;
            }
            if (query instanceof CommonQuery.LessAndEqual) {
                CommonQuery.LessAndEqual condition = (CommonQuery.LessAndEqual)query;
                if (null != condition.$lte) {
                    if (condition.$lte instanceof Date) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("@date", String.valueOf(condition.$lte));
                        jsonObject.add("$lte", obj);
                    } else {
                        jsonObject.add("$lte", context.serialize(condition.$lte));
                    }
                }
                return jsonObject;
            }
            // A Date in a regex is handled the same way as in the comparison operators.
            if (query instanceof CommonQuery.Regex) {
                CommonQuery.Regex $regex = (CommonQuery.Regex)query;
                if (null != $regex.$regex) {
                    if ($regex.$regex instanceof Date) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("@date", String.valueOf($regex.$regex));
                        jsonObject.add("$regex", obj);
                    } else {
                        jsonObject.add("$regex", context.serialize($regex.$regex));
                    }
                }
                return jsonObject;
            }
            if (query instanceof CommonQuery.Equal) {
                CommonQuery.Equal $eq = (CommonQuery.Equal)query;
                if (null != $eq.$eq) {
                    if ($eq.$eq instanceof Date) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("@date", String.valueOf($eq.$eq));
                        jsonObject.add("$eq", obj);
                    } else {
                        jsonObject.add("$eq", context.serialize($eq.$eq));
                    }
                }
                return jsonObject;
            }
            // An unrecognised Query subtype serializes as an empty object.
            return jsonObject;
        }
    }
}
