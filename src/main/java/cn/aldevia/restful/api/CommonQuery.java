/*
 * Defines the shared list-query payload and result shape. A Request holds per-field conditions,
 * per-field sort directions, a field filter list and limit/offset paging, and a Response returns a
 * total count with one page of items. Each condition class wraps one value in a public field whose
 * name is its operator key, such as $eq or $in.
 */
package cn.aldevia.restful.api;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * XLink 平台通用的查询格式
 */
public class CommonQuery {

    public static class Request {
        public Map<String, Query> query;
        public Map<String, Order> order;
        public List<String> filter;
        /**
         * limit and offset are primitive ints, so a Request that never sets them carries 0 for
         * both.
         */
        public int limit;
        public int offset;
    }

    public static class Response<T> {
        public int count;
        public List<T> list;
    }

    public enum Order {
        ASCEND("asc"), DESCEND("desc");

        /**
         * The lowercase token for the direction: "asc" for ASCEND, "desc" for DESCEND.
         */
        public String value;

        Order(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A marker with no methods; it only gives the condition classes a common type to use as the
     * value type of Request.query.
     */
    public interface Query {
    }

    public static class Equal<T> implements Query {
        public T $eq;

        public Equal(T data) {
            $eq = data;
        }
    }

    public static class Regex<T> implements Query {
        public T $regex;

        public Regex(T data) {
            $regex = data;
        }
    }

    public static class GreaterAndEqual<T> implements Query {
        public T $gte;

        public GreaterAndEqual(T data) {
            $gte = data;
        }
    }

    public static class Greater<T> implements Query {
        public T $gt;

        public Greater(T data) {
            $gt = data;
        }
    }

    public static class LessAndEqual<T> implements Query {
        public T $lte;

        public LessAndEqual(T data) {
            $lte = data;
        }
    }

    public static class Less<T> implements Query {
        public T $lt;

        public Less(T data) {
            $lt = data;
        }
    }

    public static class In<T> implements Query {
        public List<T> $in;

        public In(List<T> data) {
            $in = data;
        }

        /**
         * Example: new In<>(1, 2, 3) stores $in as [1, 2, 3]. Arrays.asList gives a fixed-size
         * list backed by the argument array, so adding to $in later throws.
         */
        @SafeVarargs
        public In(T... datas) {
            this(Arrays.asList(datas));
        }
    }

}
