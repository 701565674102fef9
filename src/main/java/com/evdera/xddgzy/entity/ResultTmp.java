/*
 * Adds a typed payload and pagination to the base response, which matches the JSON shape shown in
 * the comment above.
 */
package com.evdera.xddgzy.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 接口返回标准字段
 * {
 * status : {
 * description : "success",
 * code : 1
 * },
 * paginated : {
 * current_page : 1,
 * total : 13,
 * past_page : 0,
 * limit : 10
 * },
 * data : [ ]
 * }
 *
 * @param <T>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultTmp<T> extends Result {
    /**
     * Its type is fixed by subclasses such as ResultTmp_Vo_Version, which give the binder a
     * concrete T.
     */
    private T data;

    /**
     * Stays null when the response has no paginated block.
     */
    private ResultPage paginated;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ResultPage getPaginated() {
        return paginated;
    }

    public void setPaginated(ResultPage paginated) {
        this.paginated = paginated;
    }
}
