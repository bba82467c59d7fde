/*
 * Records which user last changed a hydrological station and when, using the caller's connection
 * so it can join the caller's transaction.
 */
package dao

import java.sql.Connection

import anorm._
import org.joda.time.DateTime

object AnormHydrologicalStationUtil {

  def setHydrologicalStationUpdateDate(id: Double, user: String)(implicit  c: Connection) : Int = {
    // The time is taken when the method is called, in the JVM's default time zone.
    val majDate = new DateTime().toDate
    SQL"""UPDATE stations_hydro SET
                  loginmaj = $user,
                  datemaj = $majDate
              WHERE codestation = $id""".executeUpdate()
  }

}
