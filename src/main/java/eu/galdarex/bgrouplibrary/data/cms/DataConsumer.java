/*
 * Contract for a consumer that is handed a DataProvider, fetches data, receives results of type T
 * through onData and can hide a retry control.
 */
package eu.galdarex.bgrouplibrary.data.cms;

public interface DataConsumer<T> {
    void setDataProvider(DataProvider provider);

    void fetchData();

    void onData(T data);

    void hideRetry();

    /**
     * Each helper takes the consumer as an argument and does nothing.
     */
    public static final class DefaultImpls {
        public static <T> void setDataProvider(DataConsumer<T> consumer, DataProvider provider) {

        }

        public static <T> void fetchData(DataConsumer<T> consumer) {

        }

        public static <T> void onData(DataConsumer<T> consumer, T data) {

        }

        public static <T> void hideRetry(DataConsumer<T> consumer) {

        }
    }
}
