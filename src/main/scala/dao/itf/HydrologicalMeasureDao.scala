/*
 * Declares reading all hydrological measures of one station code, bound to the Anorm
 * implementation.
 */
package dao.itf

import com.google.inject.ImplementedBy
import dao.AnormHydrologicalMeasureDao
import domain.HydrologicalMeasure

@ImplementedBy(classOf[AnormHydrologicalMeasureDao])
trait HydrologicalMeasureDao {

  def getAllHydrologicalMeasure(code : String) : Seq[HydrologicalMeasure]

}
