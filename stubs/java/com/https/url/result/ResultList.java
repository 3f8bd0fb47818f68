// Stand-in for the maker's HTTP SDK (com.https.url.*), written from its callers in this project:
// the list wrapper {"list":[...]} found in ResultInfo.data.
package com.https.url.result;

import java.util.List;

public class ResultList<T> {

    public List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
