/*
 * Two-level pagination holder. A response's meta is this class and its own meta holds the counts,
 * so the full path is getMeta().getMeta().getTotalPages().
 */
package bo.oei.xinka.lenguas.models;

/**
 * Pagination block of a paged answer.
 */
public class LenguasPagination {
    private LenguasPaginationData meta;

    public LenguasPaginationData getMeta() {
        return meta;
    }

    /**
     * The page counts of a list; any field missing from the answer reads 0.
     */
    public static class LenguasPaginationData {
        private int totalPages;
        private int currentPage;
        private int perPage;

        public int getTotalPages() {
            return totalPages;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPerPage() {
            return perPage;
        }
    }
}
