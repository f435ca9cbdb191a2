package kr.co.belrolor.bookple.dialog;

/**
 * The bookshelf query's filter and sort, as chosen in SortOptionDialog. 0 in every field is the
 * default: all readers, all orders, the server's sort, every mall and category.
 */
public class ReadingSortOption {
    /** the rating choice, sent as SearchRank: 0 all, 1 books with a rating, 2 books with none */
    public int scope;
    /** the asking member's own status of the book, sent as LoginReadStatus: 0 all, 1 read, 3 reading, 4 wished */
    public int order;
    /** the sort id of the chosen entry (ids differ per mode) */
    public int sortType;
    /** the mall type (first category), 0 all */
    public int category1;
    /** the category id within the mall, 0 all */
    public int category2;

    public boolean isDefault() {
        return scope == 0 && order == 0 && sortType == 0 && category1 == 0 && category2 == 0;
    }

    @Override
    public String toString() {
        return "ReadingSortOption{scope=" + scope + ", order=" + order + ", sortType=" + sortType
                + ", category1=" + category1 + ", category2=" + category2 + "}";
    }
}
