package util

import anorm._

object AbstractDao {

  /**
   * An insert into the table of the given columns, each bound to the parameter of its own name.
   */
  def insert(table: String, columns: List[String]): SimpleSql[Row] =
    SQL(s"insert into $table (${columns.mkString(", ")}) values (${columns.map(column => s"{$column}").mkString(", ")})")
}
