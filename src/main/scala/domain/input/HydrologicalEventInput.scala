package domain.input

import org.joda.time.DateTime
import play.api.libs.functional.syntax._
import play.api.libs.json.JodaReads._
import play.api.libs.json._

/**
 * A new event of the station code: its number is given by the insertion.
 */
case class HydrologicalEventInput(code: Double,
                                  date: DateTime,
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
                                  campaignCode: Option[Int])

object HydrologicalEventInput {

  /** (event, user) */
  val hydrologicalEventReads: Reads[(HydrologicalEventInput, String)] =
    ((JsPath \ "event").read(Json.reads[HydrologicalEventInput]) and (JsPath \ "user").read[String]).tupled
}
