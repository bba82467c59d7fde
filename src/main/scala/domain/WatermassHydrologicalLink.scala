package domain

import anorm.{Macro, RowParser}
import play.api.libs.json._

case class WatermassHydrologicalLink(watermassCode: String, stationId: Double)

object WatermassHydrologicalLink {

  val parser: RowParser[WatermassHydrologicalLink] = Macro.parser[WatermassHydrologicalLink]("code_me", "codestation")

  val watermassCode: Reads[String] = (JsPath \ "code").read[String]
}
