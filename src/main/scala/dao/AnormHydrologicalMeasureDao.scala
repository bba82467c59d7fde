package dao

/**
  * Hydrological measure
  */

import java.sql.SQLException
import javax.inject.Inject

import anorm._
import dao.itf.HydrologicalMeasureDao
import domain.HydrologicalMeasure
import fr.aquasys.rabbitmq.util.LogUtil
import play.api.db.Database

class AnormHydrologicalMeasureDao @Inject()(implicit logUtil: LogUtil, database: Database) extends HydrologicalMeasureDao {

  /**
    * @return all hydrological measures for a station
    */
  override def getAllHydrologicalMeasure(code : String): Seq[HydrologicalMeasure] = {
    database.withConnection {
      implicit c =>
      try {
        // the code is inlined into the table name, so only identifier characters are accepted
        if (!code.matches("\\w+")) throw new IllegalArgumentException("Invalid code " + code)
        // #$ splices the code into the SQL text unbound, unlike $, so the word-character check
        // above is what keeps it a plain table-name suffix.
        SQL"""select * from hydro_#$code""".as(HydrologicalMeasure.parser.*)
      }catch{
        // A rejected code or a missing table (SQL state 42P01) is logged and turned into an empty
        // result; any other failure, such as a lost connection or a row that fails to parse, is raised.
        case e: IllegalArgumentException =>
          logUtil.error("Hydrological measure for id " + code + " not found: " + e.getMessage)
          Seq()
        case e: SQLException if e.getSQLState == "42P01" =>
          logUtil.error("Hydrological measure for id " + code + " not found: " + e.getMessage)
          Seq()
      }
    }
  }
}
