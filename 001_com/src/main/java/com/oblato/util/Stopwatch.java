package com.oblato.util;

/**
 * A simple stopwatch.  Use <stopwatch>.start() and <stopwatch>.stop to set
 * the elapsed time which you access with <stopwatch>.getTime().
 */

public class Stopwatch
{

// members
private long start = 0, end = 0;
private long time = 0;

/**
 * Start the stopwatch.  If already stopped, we start over
 */
public void start ()
{
  // After stop() both fields are zero, so the total resets. After pause() end is non-zero, so the
  // next run adds to the total.
  if ( start == 0 && end == 0 )
  {
    time = 0;
  }
  start = System.currentTimeMillis();
}

/**
 * Stop the stopwatch.  The next start() begins a new measurement.
 */
public void stop ()
{
  end = System.currentTimeMillis();
  // Adds only this run, in milliseconds.
  if ( start != 0 )
    time += (end - start);
  start = 0;
  end = 0;
}

/**
 * Like stop, but the end time is kept, so the next start()
 * keeps adding to the elapsed time.
 */
public void pause ()
{
  end = System.currentTimeMillis();
  if ( start != 0 )
    time += (end - start);
  start = 0;
}

public long getTime()
{
  return time;
}

}
