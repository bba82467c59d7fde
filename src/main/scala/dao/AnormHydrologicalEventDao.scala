package dao

import java.util.Date
import javax.inject.Inject

import anorm.SqlParser._
import anorm._
import dao.itf.HydrologicalEventDao
import domain.HydrologicalEvent
import domain.input.HydrologicalEventInput
import org.joda.time.DateTime
import play.api.db.Database

class AnormHydrologicalEventDao @Inject()(database: Database) extends HydrologicalEventDao {

  /**
    * Retourne tous les évènements hydrologiques pour la station donnée en paramètre.
    *
    * @param idStation identifiant de la station
    * @return tous les évènements hydrologiques
    */
  def find(idStation: Double): Seq[HydrologicalEvent] = {
    database.withConnection { implicit c =>
      // Anorm's SQL interpolator sends the values as bound parameters, not as text spliced into
      // the query.
      SQL"""select * from evenements_hydro where codestation = $idStation"""
        .as(HydrologicalEvent.parser.*)
    }
  }

  /**
    * Retourne tous les évènements hydrologiques pour la campagne donnée en paramètre.
    *
    * @param idCampaign identifiant de la campagne
    * @return tous les évènements hydrologiques
    */
  def findByCampaign(idCampaign: Int): Seq[HydrologicalEvent] = {
    database.withConnection { implicit c =>
      SQL"""select * from evenements_hydro where codecampagne = $idCampaign"""
        .as(HydrologicalEvent.parser.*)
    }
  }

  /**
    * Enregistre l'évènement hydrologique en base.
    * @param hydrologicalEventInput évènement à sauvegarder.
    * @param user nom de l'utilisateur connecté qui créé l'évènement hydrologique
    * @return numéro de l'évènement créé
    */
  override def insert(hydrologicalEventInput: HydrologicalEventInput, user : String): Double = {
    import hydrologicalEventInput._

    // Joda values are turned into java.util.Date for binding, and None is stored as SQL NULL.
    val eventHour_ : Option[Date] = eventHour.map(_.toDate)
    // datemaj comes from the application clock at call time, not from the database.
    val updateDate: Date = DateTime.now.toDate
    database.withConnection { implicit c =>
      val number =
        // Event numbers run per station: the next one is the station's highest numero plus one, so
        // 7 gives 8, and a station with no events gets 0 + 1 = 1.
        SQL"""select coalesce(max(numero),0) from evenements_hydro where codestation=$code"""
          .as(scalar[Double].single) + 1

      val date_ = date.toDate

      // The parser reads numero back from the generated keys, and single throws unless exactly one
      // key row comes back.
      SQL"""insert into evenements_hydro ("codestation", "numero", "dateevenement", "volt", "commentaires",
                "chgtpiles", "graphique", "exportbanque", "type", "probleme", "solution", "heureevenement", "razstation",
                "valeurcalee", "temperaturesonde", "temperaturecentrale", "codecontact", "ns", "nc", "codecampagne", "loginmaj", "datemaj")
                 values ($code, $number, $date_,
                $volt, $comment, $chgtpiles,
                $graph, $bankExport, $eventType,
                $problem, $solution, $eventHour_,
                $razstation, $valeurcalee, $sondeTemperature,
                $centralTemperature, $contactCode, $ns,
                $nc, $campaignCode, $user, $updateDate)"""
        .executeInsert(double("numero").single)
    }
  }
  /**
    * Met à jour l'évènement hydrologique en base.
    * @param hydrologicalEvent évènement à sauvegarder.
    * @param user nom de l'utilisateur connecté qui créé l'évènement hydrologique
    */
  override def update(hydrologicalEvent: HydrologicalEvent, user: String): Unit = {
    import hydrologicalEvent._

    // The date here is optional, unlike on insert, so None clears dateevenement.
    val eventDate: Option[Date] = date.map(_.toDate)
    val eventHour_ : Option[Date] = eventHour.map(_.toDate)
    val closeDate_ : Option[Date] = closeDate.map(_.toDate)
    val updateDate: Date = DateTime.now.toDate

    database.withConnection { implicit c =>
      // Rows are matched on codestation and numero, and the result is ignored, so an update that
      // matches no row fails silently.
      SQL"""update evenements_hydro set dateevenement=$eventDate, volt=$volt,
                commentaires=$comment, chgtpiles=$chgtpiles,
                graphique=$graph, exportbanque=$bankExport,
                type=${hydrologicalEvent.eventType}, probleme=$problem,
                solution=$solution, heureevenement=$eventHour_,
                razstation=$razstation, valeurcalee=$valeurcalee,
                temperaturesonde=$sondeTemperature,
                temperaturecentrale= $centralTemperature, codecontact=$contactCode,
                ns=$ns, nc=$nc, datecloture=$closeDate_,
                codecampagne=$campaignCode, loginmaj=$user,
                datemaj=$updateDate
                where codestation=$code and numero=$number""".execute()
    }
  }

  /** Retourne l'évènement hydrologique correspondant à la station et au no d'évènement
    * donnés en paramètres.
    * @param idStation id de la station de mesure
    * @param eventId id de l'évènement
    * @return évènement hydrologique correspondant.
    */
  override def find(idStation: Double, eventId: Double): Option[HydrologicalEvent] = {
    database.withConnection { implicit c =>
      // singleOpt gives None when no row matches and fails when more than one does.
      SQL"""select * from evenements_hydro where codestation = $idStation and numero=$eventId"""
        .as(HydrologicalEvent.parser.singleOpt)
    }
  }

  /** Compte le nombre d'évènements hydrologiques pour la campagne donnée en paramètre.
    * @param idCampaign id de la campagne.
    * @return nombre d'évènements.
    */
  override def countEvent(idCampaign: Int): Int = {
    database.withConnection { implicit c =>
      // count(numero) does not count rows whose numero is NULL.
      SQL"""select count(numero) from evenements_hydro where codecampagne = $idCampaign"""
        .as(scalar[Int].single)
    }
  }

  /** Supprime l'évènement donné en paramètre
    * @param idStation id de la station de mesure.
    * @param eventId id de l'évènement
    * @return nombre de lignes supprimées
    */
  override def delete(idStation: Double, eventId: Double): Int = {
    database.withConnection { implicit c =>
      // This returns 0 when no event matches.
      SQL"""delete from evenements_hydro where codestation = $idStation and numero=$eventId"""
        .executeUpdate()
    }
  }
}
