/*
 * Builds the CREATE TABLE IF NOT EXISTS statement for t_tempphonenumber, which
 * DatabaseManager.createTables runs. Its column order is the one TempPhoneNumberDao reads by
 * position.
 */
package com.zenreria.meiliao.database;

public final class TempPhoneNumberTable
{
  /**
   * A new string is built on each call, and running it on a database that already has the table
   * changes nothing.
   */
  public static String createTableSql()
  {
    StringBuffer sql = new StringBuffer();
    sql.append("CREATE TABLE IF NOT EXISTS ").append("t_tempphonenumber").append('(');
    sql.append("addrId").append(" TEXT NOT NULL,"); // 通讯录id
    sql.append("phoneNumber").append(" TEXT UNIQUE NOT NULL,"); // 电话号码
    sql.append("name").append(" TEXT NOT NULL,"); // 姓名
    sql.append("status").append(" INTEGER);"); // 电话状态
    return sql.toString();
  }
}
