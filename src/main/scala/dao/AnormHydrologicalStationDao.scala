/*
 * Reads and writes rows of the stations_hydro table with Anorm over an injected Play Database,
 * turning rows into HydrologicalStation values through HydrologicalStation.parser. Each method
 * opens its own connection with withConnection, so the methods share no state and can be called in
 * any order. Rows are found by codestation, but insert checks for duplicates by codehydro and
 * picks the next codestation itself. Insert and update stamp datemaj with the current time, while
 * the contact and location updates call
 * AnormHydrologicalStationUtil.setHydrologicalStationUpdateDate with the user.
 */
package dao

import java.util.Date
import javax.inject.Inject

import _root_.util.AbstractDao
import anorm.SqlParser._
import anorm._
import dao.itf.HydrologicalStationDao
import domain.HydrologicalStation
import domain.input.HydrologicalStationInput
import org.joda.time.DateTime
import play.api.db.Database

import scala.util.Try

class AnormHydrologicalStationDao @Inject()(database: Database) extends HydrologicalStationDao {

  override def getAll(): Seq[HydrologicalStation] = {
    database.withConnection { implicit c =>
      // The star parser returns every row, or an empty Seq when the table is empty; a row the
      // parser cannot read raises an error.
      SQL"""select * from stations_hydro""".as(HydrologicalStation.parser.*)
    }
  }

  override def get(code: Double): Option[HydrologicalStation] = {
    database.withConnection { implicit c =>
      // singleOpt returns None when no row has this code and raises an error if several rows
      // match.
      SQL"""select * from stations_hydro where codestation=$code""".as(HydrologicalStation.parser.singleOpt)
    }
  }

   // Returns None when a station with the same codehydro already exists; otherwise it returns Some
   // of the inserted row count and the new codestation.
   override def insert(hydroStation: HydrologicalStationInput): Option[(Int, Double)] = {
    database.withConnection { implicit c =>
      // Looks up by codehydro, not codestation. singleOpt gives None when there is no row, so
      // insertion goes ahead; any other failure is raised.
      SQL("select * from stations_hydro where codehydro = {code} limit 1").on('code -> hydroStation.code).as(HydrologicalStation.parser.singleOpt) match {
        case Some(station) => None
        case None =>
          // The next id is the highest codestation plus one, so a maximum of 41 gives 42. On an
          // empty table max is null and coalesce yields 1. The aggregate always returns one row,
          // which the id.get below relies on.
          val id = SQL("SELECT coalesce(max(codestation)+1, 1) FROM stations_hydro").as(scalar[Double].singleOpt)
          val majDate:Date =  new DateTime().toDate()
          // Each column named here is bound by its symbol in the on call below, so the two lists
          // must match name for name. Optional fields such as the creation and closing dates bind
          // as NULL when they are None.
          val result: Int = AbstractDao.insert("stations_hydro", 
              List("codestation", "codehydro", "nom", "typestation", "datecreation", "datefermeture", "x", 
                  "y", "typeprojection", "altitude", "commentaires", "codecommune", "codecontact", "localisation", "codebassinversant", 
                  "nomcourseau", "codebassinversant2", "pk", "superficiebv", "ponctuel", "calculhydro", "codepays", 
                  "codequalitointer", "loginmaj", "datemaj", "typepointeau", "natureobjethydro", "codecommunedeclaration")).
                on('codestation -> id,
              'codehydro -> hydroStation.code,
              'nom -> hydroStation.name,
              'typestation -> hydroStation.stationType,
              'datecreation -> hydroStation.creation.map(date => date.toDate()),
              'datefermeture -> hydroStation.close.map(date => date.toDate()),
              'x -> hydroStation.x,
              'y -> hydroStation.y,
              'typeprojection -> hydroStation.projection,
              'altitude -> hydroStation.altitude,
              'commentaires -> hydroStation.comment,
              'codecommune -> hydroStation.townCode,
              'codecontact -> hydroStation.contactCode,
              'localisation -> hydroStation.localization,
              'codebassinversant -> hydroStation.watershedCode,
              'nomcourseau -> hydroStation.watercourseName,
              'codebassinversant2 -> hydroStation.watershedCode2,
              'pk -> hydroStation.pk,
              'superficiebv -> hydroStation.watershedArea,
              'ponctuel -> hydroStation.ponctual,
              'calculhydro -> hydroStation.hydroCalculation,
              'codepays -> hydroStation.countryCode,
              'codequalitointer -> hydroStation.qualitointerCode,
              'loginmaj -> hydroStation.updateLogin,
              'datemaj -> majDate,
              'typepointeau -> hydroStation.waterpointType,
              'natureobjethydro -> hydroStation.hydroObjectNature,
              'codecommunedeclaration -> hydroStation.townCode
          ).executeUpdate()
          Some((result, id.get))
      }
    }
  }

  /**
   * Overwrites every editable column of the row whose codestation equals hydroStation.id, while
   * codestation and codehydro stay unchanged. None values write NULL. Returns the number of rows
   * changed, which is 0 when no row has that id.
   */
  override def update(hydroStation: HydrologicalStation): Int = {
    database.withConnection { implicit c =>
      val majDate:Date =  new DateTime().toDate()
      SQL"""UPDATE stations_hydro SET
           nom = ${hydroStation.name},
           typestation = ${hydroStation.stationType},
           datecreation = ${hydroStation.creation.map(date => date.toDate())},
           datefermeture = ${hydroStation.close.map(date => date.toDate())},
           x = ${hydroStation.x},
           y = ${hydroStation.y},
           typeprojection = ${hydroStation.projection},
           altitude = ${hydroStation.altitude},
           commentaires = ${hydroStation.comment},
           codecommune = ${hydroStation.townCode},
           codecontact = ${hydroStation.contactCode},
           localisation = ${hydroStation.localization},
           codebassinversant = ${hydroStation.watershedCode},
           nomcourseau = ${hydroStation.watercourseName},
           codebassinversant2 = ${hydroStation.watershedCode2},
           pk = ${hydroStation.pk},
           superficiebv = ${hydroStation.watershedArea},
           ponctuel = ${hydroStation.ponctual},
           calculhydro = ${hydroStation.hydroCalculation},
           codepays = ${hydroStation.countryCode},
           codequalitointer = ${hydroStation.qualitointerCode},
           loginmaj = ${hydroStation.updateLogin},
           datemaj = $majDate,
           typepointeau = ${hydroStation.waterpointType},
           natureobjethydro = ${hydroStation.hydroObjectNature},
           codecommunedeclaration = ${hydroStation.declarationTownCode}
        WHERE codestation = ${hydroStation.id}""".executeUpdate()
    }
  }

  /**
   * Returns the number of rows removed, which is 0 when the id is unknown.
   */
  override def delete(id: Int): Int = {
    database.withConnection { implicit c =>
      SQL"""DELETE FROM stations_hydro WHERE codestation = $id""".executeUpdate()
    }
  }

  /**
   * Matches the Double code by exact equality and returns an empty Seq when nothing matches.
   */
  override def getByWaterShed(waterShedCode: Double) : Seq[HydrologicalStation] = {
    database.withConnection { implicit c =>
      SQL"""select * from stations_hydro where codebassinversant=$waterShedCode""".as(HydrologicalStation.parser.*)
    }
  }

  /**
   * A None contactCode clears the column to NULL. The update date is then set inside the same
   * withConnection block, and the method returns the count from the first UPDATE, not from the
   * date stamp.
   */
  override def updateContact(user: String, id: Double, contactCode: Option[Int]) = {
    database.withConnection { implicit c =>
      val result = SQL"UPDATE stations_hydro set codecontact = $contactCode where codestation = $id".executeUpdate()
      AnormHydrologicalStationUtil.setHydrologicalStationUpdateDate(id, user)
      result
    }
  }

  /**
   * Follows the same pattern as updateContact: it writes the coordinates and projection together,
   * stamps the update date, and returns the count from the location UPDATE.
   */
  override def updateLocalisation(user: String, id: Double, x:Double, y:Double, projection: Double) = {
    database.withConnection { implicit c =>
      val result = SQL"""UPDATE stations_hydro set
             x = $x,
             y = $y,
             typeprojection = $projection
             where codestation = $id
            """.executeUpdate()
      AnormHydrologicalStationUtil.setHydrologicalStationUpdateDate(id, user)
      result
    }
  }

}
