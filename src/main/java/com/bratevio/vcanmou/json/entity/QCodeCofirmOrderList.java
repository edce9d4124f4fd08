/*
 * Declares an empty class with no fields or methods, so it carries no data.
 */
package com.bratevio.vcanmou.json.entity;

public class QCodeCofirmOrderList  {
}
