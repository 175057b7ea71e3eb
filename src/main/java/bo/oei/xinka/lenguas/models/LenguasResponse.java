/*
 * Generic envelope in which T is the type of the data field, chosen separately for each call.
 */
package bo.oei.xinka.lenguas.models;

/**
 * Envelope of every answer of the web service: the payload in data and, for paged lists,
 * the pagination in meta.
 */
public class LenguasResponse<T> {
    private T data;
    private LenguasPagination meta;

    public T getData() {
        return data;
    }

    public LenguasPagination getMeta() {
        return meta;
    }
}
