// Stand-in for Samsung Health's HealthDataResolver (reads records of the in-memory store).
package com.samsung.android.sdk.healthdata;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HealthDataResolver {

    private final HealthDataStore store;
    private final Handler handler;

    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
        this.handler = handler;
    }

    /** Needs a connected store and the READ permission of the data type. */
    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        if (store == null) throw new IllegalStateException("no HealthDataStore");
        store.checkConnected();
        HealthPermissionManager.PermissionKey key =
                new HealthPermissionManager.PermissionKey(request.dataType, HealthPermissionManager.PermissionType.READ);
        if (!HealthDataStore.grantedPermissions.contains(key)) {
            throw new SecurityException("no READ permission for " + request.dataType);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> record : HealthDataStore.records(request.dataType)) {
            if (request.matches(record)) rows.add(record);
        }
        // When no properties are set, the SDK returns every property of the data type. This stub
        // instead takes the first matching record's keys in HashMap order, and gives no columns at
        // all when nothing matches.
        String[] columns = request.properties;
        if (columns == null) {
            columns = rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> record : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = record.get(columns[i]);
            cursor.addRow(values);
        }
        return new HealthResultHolder<>(new ReadResult(cursor), handler);
    }

    public static class ReadResult extends HealthResultHolder.BaseResult {
        private final Cursor cursor;

        ReadResult(Cursor cursor) {
            super(STATUS_SUCCESSFUL);
            this.cursor = cursor;
        }

        public Cursor getResultCursor() {
            return cursor;
        }
    }

    /**
     * Only and, eq, greaterThanEquals and lessThanEquals exist in this stub, while the SDK's
     * Filter also offers or, not, in, greaterThan and lessThan.
     */
    public abstract static class Filter {

        abstract boolean matches(Map<String, Object> record);

        public static Filter and(Filter filter, Filter... filters) {
            final List<Filter> all = new ArrayList<>();
            all.add(filter);
            all.addAll(Arrays.asList(filters));
            return new Filter() {
                @Override
                boolean matches(Map<String, Object> record) {
                    for (Filter f : all) if (!f.matches(record)) return false;
                    return true;
                }
            };
        }

        public static <T> Filter eq(final String property, final T value) {
            return new Filter() {
                @Override
                boolean matches(Map<String, Object> record) {
                    Object actual = record.get(property);
                    return actual != null && compare(actual, value) == 0;
                }
            };
        }

        public static <T> Filter greaterThanEquals(final String property, final T value) {
            return new Filter() {
                @Override
                boolean matches(Map<String, Object> record) {
                    Object actual = record.get(property);
                    return actual != null && compare(actual, value) >= 0;
                }
            };
        }

        public static <T> Filter lessThanEquals(final String property, final T value) {
            return new Filter() {
                @Override
                boolean matches(Map<String, Object> record) {
                    Object actual = record.get(property);
                    return actual != null && compare(actual, value) <= 0;
                }
            };
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        static int compare(Object a, Object b) {
            if (a instanceof Number && b instanceof Number) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            if (a instanceof Comparable && a.getClass().isInstance(b)) return ((Comparable) a).compareTo(b);
            return a.equals(b) ? 0 : 1;
        }
    }

    public static class ReadRequest {
        final String dataType;
        final String[] properties;
        final Filter filter;
        final String localTimeProperty;
        final String localTimeOffsetProperty;
        final long localStart;
        final long localEnd;

        ReadRequest(Builder builder) {
            dataType = builder.dataType;
            properties = builder.properties;
            filter = builder.filter;
            localTimeProperty = builder.localTimeProperty;
            localTimeOffsetProperty = builder.localTimeOffsetProperty;
            localStart = builder.localStart;
            localEnd = builder.localEnd;
        }

        /** The local time of a record is its time property plus its time offset property. */
        boolean matches(Map<String, Object> record) {
            if (filter != null && !filter.matches(record)) return false;
            if (localTimeProperty == null) return true;
            Object time = record.get(localTimeProperty);
            Object offset = record.get(localTimeOffsetProperty);
            if (!(time instanceof Number)) return false;
            long local = ((Number) time).longValue() + (offset instanceof Number ? ((Number) offset).longValue() : 0);
            return local >= localStart && local <= localEnd;
        }

        /**
         * The SDK's Builder also has settings such as setSort and setResultCount, which this stub
         * lacks, so its results come in insertion order and are unlimited.
         */
        public static class Builder {
            private String dataType;
            private String[] properties;
            private Filter filter;
            private String localTimeProperty;
            private String localTimeOffsetProperty;
            private long localStart;
            private long localEnd;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setProperties(String[] properties) {
                this.properties = properties;
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public Builder setLocalTimeRange(String timeProperty, String offsetProperty, long start, long end) {
                localTimeProperty = timeProperty;
                localTimeOffsetProperty = offsetProperty;
                localStart = start;
                localEnd = end;
                return this;
            }

            public ReadRequest build() {
                if (dataType == null) throw new IllegalStateException("no data type");
                return new ReadRequest(this);
            }
        }
    }
}
