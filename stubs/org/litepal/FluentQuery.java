// Stand-in for LitePal's FluentQuery (LitePal is not served): what LitePal.where(..) returns; find(Class) runs it.
package org.litepal;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The matching rows in insertion order; an empty list when none match. */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDb.find(modelClass, conditions);
    }
}
