/*
 * Subclasses Response without adding any members, giving it its own type.
 */
package com.bratevio.vcanmou.model;

public class UpdateBoardResponse extends Response {
}
