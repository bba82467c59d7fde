package domain

import anorm.{Macro, RowParser}
import org.joda.time.DateTime
import play.api.libs.functional.syntax._
import play.api.libs.json.JodaReads._
import play.api.libs.json.JodaWrites._
import play.api.libs.json._

case class HydrologicalEvent(code: Double,
                             number: Double,
                             date: Option[DateTime],
                             volt: Option[Double],
                             comment: Option[String],
                             chgtpiles: Option[String],
                             graph: Option[String],
                             bankExport: Option[String],
                             eventType: Option[String],
                             problem: Option[String],
                             solution: Option[String],
                             eventHour: Option[DateTime],
                             razstation: Option[String],
                             valeurcalee: Option[Double],
                             sondeTemperature: Option[Double],
                             centralTemperature: Option[Double],
                             contactCode: Option[Int],
                             ns: Option[Double],
                             nc: Option[Double],
                             closeDate: Option[DateTime],
                             campaignCode: Option[Int])

object HydrologicalEvent {

  val parser: RowParser[HydrologicalEvent] = Macro.parser[HydrologicalEvent]("codestation", "numero", "dateevenement",
    "volt", "commentaires", "chgtpiles", "graphique", "exportbanque", "type", "probleme", "solution", "heureevenement",
    "razstation", "valeurcalee", "temperaturesonde", "temperaturecentrale", "codecontact", "ns", "nc", "datecloture",
    "codecampagne")

  implicit val hydrologicalEventReads: Reads[HydrologicalEvent] = Json.reads[HydrologicalEvent]

  implicit val hydrologicalEventWrites: Writes[HydrologicalEvent] = Json.writes[HydrologicalEvent]

  /** (event, user) */
  val hydrologicalEventUserReads: Reads[(HydrologicalEvent, String)] =
    ((JsPath \ "event").read[HydrologicalEvent] and (JsPath \ "user").read[String]).tupled

  val codeCampaignRead: Reads[Int] = (JsPath \ "code").read[Int]
}
