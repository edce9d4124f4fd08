/*
 * Adds the inserted poster page's ID, as a string, to Response's fields.
 */
package com.bratevio.vcanmou.model;

public class AddPosterPage extends Response {

    // 插入海报页id
    public String PP_ID;
}
