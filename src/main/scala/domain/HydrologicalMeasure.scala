package domain

import anorm.{Macro, RowParser}
import org.joda.time.DateTime
import play.api.libs.json.JodaWrites._
import play.api.libs.json._

/**
 * One row of a station's own measure table hydro_<codestation>.
 */
case class HydrologicalMeasure(date: DateTime, value: Option[Double])

object HydrologicalMeasure {

  val parser: RowParser[HydrologicalMeasure] = Macro.parser[HydrologicalMeasure]("date", "valeur")

  implicit val hydrologicalMeasureWrites: Writes[HydrologicalMeasure] = Json.writes[HydrologicalMeasure]
}
